/*
 * Stores, per refresh key, the time something was last refreshed, in a "refresh_time" table that
 * onCreate builds. It reads and writes that table through the content-URI helpers inherited from
 * AbstractDatabase. Rows are keyed by the text refresh_id. insert adds a row and returns its id
 * parsed from the returned URI, while update rewrites every row with that key. Both lookups return
 * 0 when nothing matches or the query throws, and parse turns a cursor row back into a
 * RefreshModel.
 */
package com.selrorix.galtenex.persistence.database.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.RefreshModel;
import com.selrorix.galtenex.persistence.database.AbstractDatabase;

public class RefreshTimeDataBase extends AbstractDatabase {

    private static ILogger log = LoggerFactory.getLogger(RefreshTimeDataBase.class);
    public static final String TABLE_NAME = "refresh_time";
    //刷新项时间
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_REFRESH_ID = "refresh_id";
    public static final String COLUMN_REFRESH_TIME = "refresh_time";

    public static final String[] COLUMNS = new String[] {COLUMN_ID, COLUMN_REFRESH_ID, COLUMN_REFRESH_TIME};
    /**
     * Nothing makes refresh_id unique, so calling insert twice for one key leaves two rows with
     * that key.
     */
    public static final String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s integer)",
            TABLE_NAME, COLUMN_ID, COLUMN_REFRESH_ID, COLUMN_REFRESH_TIME);

    /**
     * Shared by both lookups and update; the key is passed as a bound argument rather than spliced
     * into the SQL.
     */
    public static final String WHERE_FRESH_ID = "refresh_id = ?";

    public RefreshTimeDataBase() {
        super(TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    /**
     * Empty, so an upgrade leaves this table as it was first created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public long getLastTimeById(String freshId) {
        Cursor cursor = null;
        long lastTime = 0;
        try {
            // Asks for max(refresh_time) among rows with this key, so duplicate rows collapse to
            // the newest time; an aggregate yields one row even with no match, holding NULL in
            // that case.
            cursor = query(getContent_uri(), new String[] {String.format("max(%s)", COLUMN_REFRESH_TIME)},
                    WHERE_FRESH_ID, new String[] {String.valueOf(freshId)}, null);
            // The loop returns on its first row, so it acts as an if; the finally block still
            // closes the cursor.
            while (cursor.moveToNext()) {
                log.debug("[LastTime:{}]", cursor.getLong(0));
                lastTime = cursor.getLong(0);
                return lastTime;
            }
        } catch (Exception e) {
            // Any exception, including a null cursor, gives 0, the same result as a key that was
            // never stored.
            return lastTime = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastTime;
    }

    /**
     * 根据要刷新项的id查看该项上次刷新时间
     */
    public long findLastRefreshById(String freshId) {
        Cursor cursor = null;
        long lastRefreshTime = 0;
        try {
            // Reads the raw column without max and with no sort order, so with several rows for
            // one key the result is whichever row comes first.
            cursor = query(getContent_uri(), new String[] {COLUMN_REFRESH_TIME},
                    WHERE_FRESH_ID, new String[] {String.valueOf(freshId)}, null);
            while (cursor.moveToNext()) {
                lastRefreshTime = cursor.getLong(0);
                return lastRefreshTime;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return lastRefreshTime;
    }

    /**
     * 插入更新项信息
     */
    public long insert(RefreshModel refreshModel) {
        ContentValues values = parseContentValues(refreshModel);
        Uri uri = insert(getContent_uri(), values);
        String string = uri.getPath();
        log.debug("[insert() [path:{}]]", string);
        // Keeps the text after the last "/" of the returned path, e.g. a path ending "/7" gives 7;
        // a non-numeric segment makes Long.valueOf throw NumberFormatException.
        string = string.substring(string.lastIndexOf("/") + 1);
        return Long.valueOf(string);
    }

    /**
     * 更新该项时间
     */
    public int update(RefreshModel refreshModel) {
        ContentValues values = parseContentValues(refreshModel);
        // A return of 0 means no row has this key yet.
        int row = update(getContent_uri(), values, WHERE_FRESH_ID, new String[] {String.valueOf(refreshModel.getRefreshId())});
        return row;
    }

    private static ContentValues parseContentValues(RefreshModel refreshModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_REFRESH_ID, refreshModel.getRefreshId());
        contentValues.put(COLUMN_REFRESH_TIME, refreshModel.getLastRefreshTime());
        return contentValues;
    }

    public static RefreshModel parse(Cursor cursor) {
        RefreshModel refreshModel = new RefreshModel();
        // Both columns must be in the cursor, since getColumnIndex gives -1 for a missing one; the
        // lookups above do not project refresh_id.
        refreshModel.setRefreshId(cursor.getString(cursor.getColumnIndex(COLUMN_REFRESH_ID)));
        refreshModel.setLastRefreshTime(cursor.getLong(cursor.getColumnIndex(COLUMN_REFRESH_TIME)));
        log.debug("[parse()] refreshModel:{}", refreshModel);
        return refreshModel;
    }
}
