/*
 * Keeps time stamps per member in history_time_list, one row each, and maps rows to
 * HistoryTimeModel. Queries filter by member id, or by member id and exact time, through the
 * content-URI methods inherited from AbstractDatabase. findAll returns a member's times newest
 * first and getLastTime their maximum. The list insert reports whether every single insert
 * produced a row id.
 */
package com.selrorix.galtenex.persistence.database.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.selrorix.galtenex.model.HistoryTimeModel;
import com.selrorix.galtenex.persistence.database.AbstractDatabase;

import java.util.ArrayList;
import java.util.List;

public class HistoryTimeListDatabase extends AbstractDatabase {

    public static final String TABLE_NAME = "history_time_list";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MEMBER_ID = "member_id";
    public static final String COLUMN_TIME = "time";

    public static final String WHERE_BY_MEMBER_ID = COLUMN_MEMBER_ID + " = ?";
    /**
     * Binds two arguments in order, member id first and then the exact time value; isHas and
     * delete(int, long) use it.
     */
    public static final String WHERE_BY_MEMBER_ID_AND_TIMESTAMP = WHERE_BY_MEMBER_ID + " and " + COLUMN_TIME +"=?";
    public static final String ORDER_BY_TIME_DESC = "time desc";


    public static final String[] COLUMNS = new String[] { COLUMN_ID,
            COLUMN_MEMBER_ID, COLUMN_TIME};

    public final static String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s integer, %s integer)",
            TABLE_NAME, COLUMN_ID, COLUMN_MEMBER_ID, COLUMN_TIME);

    public HistoryTimeListDatabase() {
        super(TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {

    }

    /**
     * Returns the largest time for one member, or 0 when no row comes back or the query fails. A
     * member with no rows still yields one row holding null from max.
     */
    public long getLastTime(int memberId) {
        Cursor cursor = null;
        try {
            cursor = query(this.getContent_uri(),
                    new String[] { String.format("max(%s)", COLUMN_TIME) },
                    WHERE_BY_MEMBER_ID, new String[] { String.valueOf(memberId) }, null);
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * True only if a row with this member id and exactly this time exists; an exception also gives
     * false.
     */
    public boolean isHas(int userMemberId ,long timeStamp) {
        Cursor cursor = null;
        try {
            cursor = query(getContent_uri(), new String[] { COLUMN_TIME }, WHERE_BY_MEMBER_ID_AND_TIMESTAMP,new String[] { String.valueOf(userMemberId),String.valueOf(timeStamp) },
                    null);

            if(cursor.moveToNext()) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns a member's entries newest first and an empty list when there are none. When the
     * query throws it returns null, not an empty list.
     */
    public List<HistoryTimeModel> findAll(int memberId) {
        Cursor cursor = null;
        try {
            List<HistoryTimeModel> historyTimes = new ArrayList<HistoryTimeModel>();
            cursor = query(this.getContent_uri(), COLUMNS, WHERE_BY_MEMBER_ID,
                    new String[] { String.valueOf(memberId) }, ORDER_BY_TIME_DESC);
            while (cursor.moveToNext()) {
                historyTimes.add(parse(cursor));
            }
            return historyTimes;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Inserts the entries one by one and counts ids above 0, returning true only when every insert
     * counted. A list of three with one failure gives 2 != 3, so false; an empty list gives 0 ==
     * 0, so true.
     */
    public boolean insert(List<HistoryTimeModel> list) {
        int resultSize = 0;
        for (HistoryTimeModel entity : list) {
            long result = insert(entity);
            if (result > 0) {
                resultSize += 1;
            }
        }
        return (resultSize == list.size());
    }

    /**
     * Stores member id and time only; the returned id is the last segment of the URI path from the
     * inherited insert.
     */
    public long insert(HistoryTimeModel model) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MEMBER_ID, model.getMemberId());
        values.put(COLUMN_TIME, model.getTime());
        Uri uri = insert(getContent_uri(), values);
        String path = uri.getPath();
        return Long.valueOf(path.substring(path.lastIndexOf("/") + 1));
    }

    public int delete(int memberId) {
        return delete(getContent_uri(), WHERE_BY_MEMBER_ID,
                new String[] { String.valueOf(memberId) });
    }

    /**
     * Removes only the entries that match both the member id and the exact time, and returns the
     * count removed.
     */
    public int delete(int userId,long time) {
        return delete(getContent_uri(), WHERE_BY_MEMBER_ID_AND_TIMESTAMP,
                new String[] { String.valueOf(userId), String.valueOf(time) });
    }

    public int deleteAll() {
        return delete(getContent_uri(), null, null);
    }

    /**
     * Needs no instance state. Reads member_id and time by name and leaves _id unread, even though
     * COLUMNS selects it.
     */
    public static HistoryTimeModel parse(Cursor cursor) {
        HistoryTimeModel model = new HistoryTimeModel();
        model.setMemberId(cursor.getInt(cursor.getColumnIndex(COLUMN_MEMBER_ID)));
        model.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
        return model;
    }
}
