/*
 * Opens the "Account" SQLite database at schema version 3 through DatabaseHelper and creates two
 * tables, one for user accounts with a type and one for unit accounts, each with an autoincrement
 * ID and an insert-date text column.
 */
package com.mivino.conference;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mivino.conference.database.DatabaseHelper;

class AccountDatabaseHelper extends DatabaseHelper{

	final SC_AccountManage manager;

	public AccountDatabaseHelper(SC_AccountManage manager, Context context) {
		super(context, "Account", null, 3);
		this.manager = manager;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS UserAccountTB (ID INTEGER PRIMARY KEY AUTOINCREMENT,UserAccount TEXT,UserAccountType TEXT,InserDate TEXT)";
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS UnitAccountTB (ID INTEGER PRIMARY KEY AUTOINCREMENT,UnitAccount TEXT,InserDate TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS UserAccountTB";
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS UnitAccountTB";
		db.execSQL(sql);
		// After both tables are dropped, onCreate builds them again, so an upgrade keeps the
		// schema but discards every stored row.
		onCreate(db);
	}

}
