/*
 * Contract for a database component driven by DBHelper: the helper passes itself in through
 * setSQLiteHelper and forwards its onCreate and onUpgrade calls with the same SQLiteDatabase and
 * version numbers. The remaining methods query, insert, update and delete rows by table name or
 * Uri, and notifyChange reports changes to observers.
 */
package com.selrorix.galtenex.persistence.database;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 数据库基类。
 */
public interface Database {

	public void setSQLiteHelper(SQLiteOpenHelper helper);

	public void onCreate(SQLiteDatabase db);

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public void notifyChange(Uri uri, ContentObserver observer);

	public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder);

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit);

	public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs);

	public Uri insert(Uri uri, ContentValues values);

	public int delete(Uri uri, String whereClause, String[] whereArgs);

}
