/*
 * Opens the SQLite file given by name and version and passes the helper's schema callbacks on to a
 * list of Database objects that a subclass fills through buildDatabaseList. The list is built
 * lazily on first use and shared by onCreate, onUpgrade and setDBMap.
 */
package com.selrorix.galtenex.persistence.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据库连接辅助类。
 */
public abstract class DBHelper extends SQLiteOpenHelper {

	private final List<Database> list = new ArrayList<Database>();

	public DBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Database db1 : getDatabases()) {
			db1.onCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Database db1 : getDatabases()) {
			db1.onUpgrade(db, oldVersion, newVersion);
		}
	}

	public void setDBMap(Map<Class<? extends Database>, Database> map) {
		// Map keys are each object's runtime class, so two entries of the same class overwrite
		// each other; every entry also receives this helper.
		for (Database db : getDatabases()) {
			map.put(db.getClass(), db);
			db.setSQLiteHelper(this);
		}
	}

	private List<Database> getDatabases() {
		// An empty list triggers a build, so if buildDatabaseList adds nothing it runs again on
		// every access.
		if (list.size() == 0) {
			buildDatabaseList(list);
		}
		return list;
	}

	protected abstract void buildDatabaseList(List<Database> list);
}
