/*
 * Opens the app's SQLite database, by default the file "sqlitedb" at version 1, and creates the
 * newsmodel message table that NewsItemService reads and writes. Every column is text and
 * requestId is the primary key, so saving the same requestId again replaces the earlier row.
 */
package com.fennetra.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
		super(context, name, factory, version);
	}

	public DbHelper(Context context) {
		super(context, "sqlitedb", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists newsmodel(requestId varchar(128) PRIMARY KEY, vehsId varchar(64),title varchar(50),content varchar(256),msg varchar(512),msgTime varchar(32),isRead varchar(12),code varchar(10),phone varchar(24),imageUrl varchar(512),type varchar(10),mTimeStr varchar(24))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
