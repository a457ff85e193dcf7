/*
 * Defines the devicelist table, with an autoincrement _id plus device_id and device_version text
 * columns of up to 20 characters, and creates it when the database is first made.
 */
package com.selrorix.galtenex.persistence.database.databases;

import android.database.sqlite.SQLiteDatabase;

import com.selrorix.galtenex.persistence.database.AbstractDatabase;

public class DevicesListDatabase extends AbstractDatabase {
    public static final String TABLE_NAME = "devicelist";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_DEVICE_ID = "device_id";

    public static final String COLUMN_DEVICE_VERSION = "device_version";

    private final static String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s varchar(20), %s varchar(20))",
            TABLE_NAME, COLUMN_ID, COLUMN_DEVICE_ID,COLUMN_DEVICE_VERSION);

    /**
     * The projection exposes only the row id, not device_id or device_version.
     */
    public static final String[] COLUMNS = new String[] {
        COLUMN_ID };

    public DevicesListDatabase() {
        super(TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    /**
     * Any version change leaves this table untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {

    }
}
