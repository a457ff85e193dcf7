/*
 * Keeps a health summary per member in a SQLite table, holding a score, a health state and a next
 * remind time. insert adds a row tagged with a member id, and update rewrites the three values on
 * rows that already carry that member id. isHas reports whether such a row exists, which tells
 * which of the two applies. findHomeHeadModel reads the first matching row back into a
 * HomeHeadModel through parse. All access goes through the content URI and helpers inherited from
 * AbstractDatabase.
 */
package com.selrorix.galtenex.persistence.database.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.selrorix.galtenex.model.HomeHeadModel;
import com.selrorix.galtenex.model.base.IHomeHeadModel;
import com.selrorix.galtenex.persistence.database.AbstractDatabase;

public class HomeRiskIndexDatabase extends AbstractDatabase {

    private static final String TABLE_NAME = "home_risk_index";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_SCORE = "score";
    private static final String COLUMN_HEALTH_STATE = "health_state";
    private static final String COLUMN_NEXT_REMIND_TIME = "next_remind_time";
    private static final String COLUMN_MEMBER_ID = "member_id";

    /**
     * Expands to "member_id=?"; update, isHas and findHomeHeadModel all use it.
     */
    private static final String WHERE_MEMBER_ID = String.format("%s=?",COLUMN_MEMBER_ID);

    /**
     * Projection for findHomeHeadModel. It includes _id and member_id, which parse does not copy
     * into the model.
     */
    private static final String[] CULUMNS = {
            COLUMN_ID,
            COLUMN_SCORE,
            COLUMN_HEALTH_STATE,
            COLUMN_NEXT_REMIND_TIME,
            COLUMN_MEMBER_ID
    };

    /**
     * next_remind_time is declared long, which gives it NUMERIC affinity, so millisecond values
     * are stored as integers.
     */
    private static final String CREATE = String.format(
            "create table %s (" +
                    "%s integer primary key autoincrement, " +
                    "%s integer, " +
                    "%s integer, " +
                    "%s long, " +
                    "%s integer)",
            TABLE_NAME,
            COLUMN_ID,
            COLUMN_SCORE,
            COLUMN_HEALTH_STATE,
            COLUMN_NEXT_REMIND_TIME,
            COLUMN_MEMBER_ID
    );

    public HomeRiskIndexDatabase() {
        super(TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    /**
     * Has no upgrade steps for any version; the table keeps the schema from CREATE.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the new row id taken from the last path segment of the returned URI. Nothing here
     * stops a second row for the same member.
     */
    public long insert(IHomeHeadModel homeHeadModel,int memberId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MEMBER_ID,memberId);
        values.put(COLUMN_HEALTH_STATE,homeHeadModel.getHealthState());
        values.put(COLUMN_SCORE, homeHeadModel.getScore());
        values.put(COLUMN_NEXT_REMIND_TIME, homeHeadModel.getNextTime());

        Uri uri = insert(getContent_uri(), values);
        String uriPath = uri.getPath();
        return Long.valueOf(uriPath.substring(uriPath.lastIndexOf("/") + 1));
    }

    /**
     * Returns the number of rows changed. A result of 0 means the member has no row yet, and
     * nothing is written.
     */
    public int update(IHomeHeadModel homeHeadModel,int memberId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_HEALTH_STATE,homeHeadModel.getHealthState());
        values.put(COLUMN_SCORE, homeHeadModel.getScore());
        values.put(COLUMN_NEXT_REMIND_TIME, homeHeadModel.getNextTime());
        return update(getContent_uri(),values,WHERE_MEMBER_ID,new String[]{String.valueOf(memberId)});
    }

    /**
     * True when at least one row carries this member id; a failing query reads as false.
     */
    public boolean isHas(int memberId) {
        Cursor cursor = null;
        try {
            cursor = query(
                    getContent_uri(),
                    new String[]{COLUMN_MEMBER_ID},
                    WHERE_MEMBER_ID,
                    new String[]{String.valueOf(memberId)},
                    null
            );
            return cursor.moveToNext();
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Returns null both when no row matches and when the query fails. If the member has several
     * rows, only the first one the cursor returns is used.
     */
    public IHomeHeadModel findHomeHeadModel(int memberId) {
        Cursor cursor = null;
        try {
            cursor = query(
                    getContent_uri(),
                    CULUMNS,
                    WHERE_MEMBER_ID,
                    new String[]{String.valueOf(memberId)},
                    null
            );
            if(cursor.moveToNext()) {
                return parse(cursor);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies only score, health state and next remind time; the model gets no member id or row id.
     */
    public IHomeHeadModel parse(Cursor cursor) {
        HomeHeadModel checkModel = new HomeHeadModel();
        checkModel.setScore(cursor.getInt(cursor.getColumnIndex(COLUMN_SCORE)));
        checkModel.setHealthState(cursor.getInt(cursor.getColumnIndex(COLUMN_HEALTH_STATE)));
        checkModel.setNextTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NEXT_REMIND_TIME)));
        return checkModel;
    }
}
