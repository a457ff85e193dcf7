/*
 * Records data ids in a two-column SQLite table so callers can tell whether an id has been stored
 * before. insert adds an id and returns its new row id, and isHas checks whether a matching row
 * exists. Both use the inherited insert and query calls addressed at getContent_uri().
 */
package com.selrorix.galtenex.persistence.database.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.persistence.database.AbstractDatabase;

public class MessageListDatabase extends AbstractDatabase {

    public static final String TABLE_NAME = "message_list";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DATA_ID = "data_id";

    private static final String WHERE_BY_DATA_ID = COLUMN_DATA_ID + "=?";

    /**
     * data_id is declared as text, so ids are stored and compared as strings. No unique constraint
     * is declared, so inserting the same id twice stores two rows.
     */
    public static final String CREATE = String.format("create table %s(%s integer primary key autoincrement, %s text)",
            TABLE_NAME, COLUMN_ID, COLUMN_DATA_ID);

    private ILogger log = LoggerFactory.getLogger(getClass());


    public MessageListDatabase() {
        super(TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is created here only when upgrading from version 1 or 2. New installs get it
        // through onCreate, and other old versions create nothing.
        switch (oldVersion) {
            case 1:
            case 2:
                onCreate(db);
                break;
        }
    }

    public long insert(String dataId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA_ID, dataId);

        // The last path segment of the returned Uri is parsed as the new row id; a path ending in
        // /5 yields 5.
        Uri uri = insert(getContent_uri(), values);

        String path = uri.getPath();

        log.debug("insert----path:{}",path);

        return Long.valueOf(path.substring(path.lastIndexOf("/") + 1));

    }

    public boolean isHas(String dataId){
        Cursor cursor = null;
        try{

            // Only existence matters, so just data_id is projected. An error is logged and
            // reported as false.
            cursor = query(getContent_uri(),new String[]{COLUMN_DATA_ID},WHERE_BY_DATA_ID,new String[]{dataId},null);

            return cursor.moveToNext();

        }catch(Exception e){

            log.debug("isHas----error:{}", e);
            return false;

        }finally{

            if(cursor != null)
                cursor.close();


        }
    }


}
