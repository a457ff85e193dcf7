/*
 * Gives each table a shared SQLite access layer. A subclass passes its table name, the owner of
 * the SQLiteOpenHelper hands it in through setSQLiteHelper, and query, insert, update and delete
 * then run against that table on the writable database. The Uri parameters mirror a
 * ContentProvider's signature, but the table always comes from tableName, except in the query
 * overload that takes an explicit table. notifyChange reports changes through the app's
 * ContentResolver so that registered observers can refresh.
 */
package com.selrorix.galtenex.persistence.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.selrorix.galtenex.ui.application.GaltenexApplication;

/**
 * One table of the app's SQLite file. The content uri only names the table; no provider serves it.
 * Cursors are closed by the callers, so the database stays open.
 */
public abstract class AbstractDatabase implements Database {

    private static final String AUTHORITY = "content://com.selrorix.galtenex/";

    private final String tableName;
    private final Uri contentUri;
    /**
     * Null until setSQLiteHelper runs, and every data method goes through getDatabase, so calling
     * one earlier throws NullPointerException.
     */
    private SQLiteOpenHelper helper;

    public AbstractDatabase(String tableName) {
        this.tableName = tableName;
        this.contentUri = Uri.parse(AUTHORITY + tableName);
    }

    @Override
    public void setSQLiteHelper(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Does nothing here, so a version bump leaves this table as it is unless a subclass overrides
     * the method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected Uri getContent_uri() {
        return contentUri;
    }

    /**
     * SQLiteOpenHelper opens the file on first use and returns the same open instance afterwards,
     * so reads also use the writable handle.
     */
    private SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    @Override
    public void notifyChange(Uri uri, ContentObserver observer) {
        GaltenexApplication.getContext().getContentResolver().notifyChange(uri, observer);
    }

    @Override
    public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        return getDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder, limit);
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
        return getDatabase().update(tableName, values, whereClause, whereArgs);
    }

    /**
     * Returns the table uri ending in the new row id (-1 on failure).
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = getDatabase().insert(tableName, null, values);
        return ContentUris.withAppendedId(contentUri, rowId);
    }

    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        return getDatabase().delete(tableName, whereClause, whereArgs);
    }
}
