/*
 * Stores the members of a device in the device_member_list table and converts rows to and from
 * DeviceMemberModel. Writes and queries go through the content-URI methods inherited from
 * AbstractDatabase. They are keyed by member_id, not by the _id primary key. findMemberById relies
 * on parser, which reads columns selected by COLUMNS, while insert and update build ContentValues
 * from the model's getters. getLastTime gives the latest stored time across all rows.
 */
package com.selrorix.galtenex.persistence.database.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.DeviceMemberModel;
import com.selrorix.galtenex.persistence.database.AbstractDatabase;

public class DeviceMemberListDatabase extends AbstractDatabase {

    public static final String TABLE_NAME = "device_member_list";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DEVICE_MEM_ID = "member_id";
    public static final String COLUMN_DEVICE_MEM_NAME = "member_name";
    public static final String COLUMN_DEVICE_MEM_HE_ID = "member_head_id";
    public static final String COLUMN_DEVICE_MEM_HE_URL = "member_head_url";
    public static final String COLUMN_DEVICE_ACCOUNT_ID = "account_id";
    public static final String COLUMN_DEVICE_TIME = "time";

    /**
     * The single placeholder filter used by update, findMemberById, isHas and delete, with the
     * member id bound as a string argument.
     */
    public static final String WHERE_BY_MEM_ID = COLUMN_DEVICE_MEM_ID + " = ?";

    /**
     * This read projection leaves out _id, so parser has no row id to read.
     */
    public static final String[] COLUMNS = new String[] {
            COLUMN_DEVICE_MEM_ID, COLUMN_DEVICE_MEM_NAME ,COLUMN_DEVICE_MEM_HE_ID, COLUMN_DEVICE_MEM_HE_URL, COLUMN_DEVICE_ACCOUNT_ID,COLUMN_DEVICE_TIME};

    /**
     * member_id has no unique constraint, so several rows may share one, and every lookup by
     * member id then sees all of them.
     */
    public final static String CREATE =  String.format("create table %s (%s integer primary key autoincrement, %s integer, %s text, %s integer, %s text, %s integer, %s integer)",
            TABLE_NAME, COLUMN_ID, COLUMN_DEVICE_MEM_ID, COLUMN_DEVICE_MEM_NAME, COLUMN_DEVICE_MEM_HE_ID, COLUMN_DEVICE_MEM_HE_URL, COLUMN_DEVICE_ACCOUNT_ID,COLUMN_DEVICE_TIME);

    private ILogger log = LoggerFactory.getLogger(getClass());

    public DeviceMemberListDatabase() {
        super(TABLE_NAME);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // Only an upgrade from version 1 or 2 creates this table. Every other old version leaves
        // the schema as it is.
        switch (oldVersion) {
            case 1:
            case 2:
                onCreate(db);
                break;
            default:

        }
    }
    /**
     * Copies all six model fields into a new row and returns the row id parsed from the returned
     * URI; for example, a path ending in /7 gives 7.
     */
    public long insert(DeviceMemberModel deviceMemberModel) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DEVICE_MEM_ID, deviceMemberModel.getDeviceMemberId());
        values.put(COLUMN_DEVICE_MEM_NAME, deviceMemberModel.getDeviceMemberName());
        values.put(COLUMN_DEVICE_MEM_HE_ID, deviceMemberModel.getHeadId());
        values.put(COLUMN_DEVICE_MEM_HE_URL, deviceMemberModel.getHeadUrl());
        values.put(COLUMN_DEVICE_ACCOUNT_ID, deviceMemberModel.getAccountId());
        values.put(COLUMN_DEVICE_TIME, deviceMemberModel.getTime());
        Uri uri = insert(getContent_uri(), values);
        String path = uri.getPath();
        log.debug("[insert()] [path:{}]", path);
        // the new row id is the last path segment
        return Long.valueOf(path.substring(path.lastIndexOf("/") + 1));
    }

    /**
     * Rewrites name, head id, head url and time on every row whose member_id equals the model's,
     * leaving member_id and account_id as stored. Returns the affected-row count from the
     * inherited update.
     */
    public int update(DeviceMemberModel deviceMemberModel) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DEVICE_MEM_NAME, deviceMemberModel.getDeviceMemberName());
        values.put(COLUMN_DEVICE_MEM_HE_ID, deviceMemberModel.getHeadId());
        values.put(COLUMN_DEVICE_MEM_HE_URL, deviceMemberModel.getHeadUrl());
        values.put(COLUMN_DEVICE_TIME, deviceMemberModel.getTime());
        return update(getContent_uri(), values, WHERE_BY_MEM_ID,
                new String[] { String.valueOf(deviceMemberModel.getDeviceMemberId()) });
    }
    public DeviceMemberModel findMemberById(int devMemberId) {

        log.debug("[findMemberById(.)] [userId:{}]", Integer.valueOf(devMemberId));
        Cursor cursor = null;
        try {
            cursor = query(getContent_uri(), COLUMNS, WHERE_BY_MEM_ID,
                    new String[] { String.valueOf(devMemberId) }, null);
            // Because of moveToFirst, only the first matching row is parsed when member ids
            // repeat, and no match yields null.
            if (cursor != null && cursor.moveToFirst()) {
                log.debug("[findById(.)] [cursor is not null count:{}]", Integer.valueOf(cursor.getCount()));
                DeviceMemberModel model = parser(cursor);
                return model;
            } else {
                log.debug("[findById(.)] [cursor is null]");
                return null;
            }
        } catch (Exception e) {
            // Any failure in the query or in parsing is logged and turned into null, the same
            // result as a missing member.
            log.error(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public boolean isHas(int devMemberId) {
        Cursor cursor = null;
        try {
            cursor = query(getContent_uri(), COLUMNS, WHERE_BY_MEM_ID,
                    new String[] { String.valueOf(devMemberId) }, null);

           // True when at least one row matches; a null cursor throws here, and the catch turns
           // that into false.
           return cursor.moveToNext();

        } catch (Exception e) {
            log.error(e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }


    public long getLastTime() {
        Cursor cursor = null;
        try {
            // Takes max(time) over the whole table, with no filter by member or account; on an
            // empty table SQL still returns one row holding null.
            cursor = query(this.getContent_uri(),
                    new String[] { String.format("max(%s)", COLUMN_DEVICE_TIME) }, null, null, null);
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

    public int delete(int memberId) {
        return delete(getContent_uri(), WHERE_BY_MEM_ID,
                new String[] { String.valueOf(memberId) });
    }

    public int deleteAll() {
        // A null selection with null arguments applies no filter, so every row of the table is
        // removed.
        return delete(getContent_uri(), null, null);
    }

    /**
     * Reads the current row by column name, so the cursor must sit on a row that includes
     * member_id, name, head id and head url. account_id and time are not copied into the model
     * even when the cursor holds them.
     */
    public DeviceMemberModel parser(Cursor cursor) {

        DeviceMemberModel deviceMde = new DeviceMemberModel();

        deviceMde.setDeviceMemberId(cursor.getInt(cursor.getColumnIndex(COLUMN_DEVICE_MEM_ID)));
        deviceMde.setDeviceMemberName(cursor.getString(cursor.getColumnIndex(COLUMN_DEVICE_MEM_NAME)));
        deviceMde.setHeadId(cursor.getInt(cursor.getColumnIndex(COLUMN_DEVICE_MEM_HE_ID)));
        deviceMde.setHeadUrl(cursor.getString(cursor.getColumnIndex(COLUMN_DEVICE_MEM_HE_URL)));

        log.debug("---------------------parse DeviceMemberMode:{}",deviceMde);
        return deviceMde;
    }

}
