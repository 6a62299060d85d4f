/*
 * Remembers accounts in two SQLite tables through AccountDatabaseHelper. addUnitAccount and
 * addUserAccount only buffer in memory, and save() writes the buffer, either updating the date of
 * a row already present or inserting a new one. Reads return rows newest first as maps of ID, a
 * type label and the account text. Every save and every read ends with commit(), which closes the
 * database; the helper opens it again on the next call.
 */
package com.mivino.conference;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The accounts a login succeeded with, kept through AccountDatabaseHelper: user accounts with
 * their type, and the unit (enterprise) accounts of RENT_MODE. New accounts wait for save().
 */
public class SC_AccountManage {

	/**
	 * LoginModeKey and UserAccountKey<type> store the ordinal, so reordering changes saved meaning.
	 */
	public enum USER_ACCOUNT_TYPE {
		NORMAL_MODE, RENT_MODE
	}

	private final AccountDatabaseHelper helper;
	/**
	 * Pending unit accounts; a name added twice is harmless, since in save the second pass's
	 * update hits the row the first pass inserted.
	 */
	private final ArrayList<String> newUnitAccounts = new ArrayList<String>();
	/**
	 * Pairs of account and type name, in the same order as the placeholders of save's WHERE
	 * clause.
	 */
	private final ArrayList<String[]> newUserAccounts = new ArrayList<String[]>();

	public SC_AccountManage(Context context) {
		helper = new AccountDatabaseHelper(this, context);
	}

	public void addUnitAccount(String account) {
		newUnitAccounts.add(account);
	}

	public void addUserAccount(String account, USER_ACCOUNT_TYPE type) {
		// The constant's name, not its ordinal, goes into UserAccountType, so getUserAccounts
		// filters on the same text.
		newUserAccounts.add(new String[] { account, type.name() });
	}

	/**
	 * Writes the added accounts; one already kept only gets a new date, so it comes first in the
	 * lists.
	 */
	public void save() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// One timestamp serves the whole batch, and this pattern sorts as text in time order,
		// which ORDER BY InserDate relies on; rows saved together tie on the date and fall back to
		// ID DESC.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (String account : newUnitAccounts) {
			ContentValues values = new ContentValues();
			values.put("InserDate", date);
			// update returns the number of rows changed, and 0 means the account is new; only then
			// are the key columns added and the row inserted. For example, saving an existing
			// account again changes only its date.
			if (db.update("UnitAccountTB", values, "UnitAccount=?", new String[] { account }) == 0) {
				values.put("UnitAccount", account);
				db.insert("UnitAccountTB", null, values);
			}
		}
		for (String[] account : newUserAccounts) {
			ContentValues values = new ContentValues();
			values.put("InserDate", date);
			// The pair serves directly as the two bind values, account then type name.
			if (db.update("UserAccountTB", values, "UserAccount=? AND UserAccountType=?", account) == 0) {
				values.put("UserAccount", account[0]);
				values.put("UserAccountType", account[1]);
				db.insert("UserAccountTB", null, values);
			}
		}
		// Cleared after writing, so a later save does not write the same accounts again.
		newUnitAccounts.clear();
		newUserAccounts.clear();
		commit();
	}

	public void deleteUnitAccount(int id) {
		// id is the ID value carried in the maps that the query methods return.
		helper.getWritableDatabase().delete("UnitAccountTB", "ID=?",
				new String[] { String.valueOf(id) });
	}

	public void deleteUserAccount(int id) {
		helper.getWritableDatabase().delete("UserAccountTB", "ID=?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Closes the database; the next call opens it again.
	 */
	public void commit() {
		// Any cursor still open from this helper becomes unusable after this, which is why query
		// closes its cursor before calling it.
		helper.getWritableDatabase().close();
	}

	/**
	 * Items for AccountListAdapter, newest first.
	 */
	public ArrayList<HashMap<String, Object>> getUnitAccounts() {
		return query("SELECT ID, UnitAccount FROM UnitAccountTB ORDER BY InserDate DESC, ID DESC",
				new String[0], "unit");
	}

	public ArrayList<HashMap<String, Object>> getUserAccounts(USER_ACCOUNT_TYPE type) {
		return query("SELECT ID, UserAccount FROM UserAccountTB WHERE UserAccountType=? ORDER BY InserDate DESC, ID DESC",
				new String[] { type.name() }, "User");
	}

	private ArrayList<HashMap<String, Object>> query(String sql, String[] args, String type) {
		ArrayList<HashMap<String, Object>> accounts = new ArrayList<HashMap<String, Object>>();
		// rawQuery binds args to the ? placeholders in order; the unit query passes an empty array
		// because it has none.
		Cursor cursor = helper.getWritableDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// Column indexes follow the SELECT order: 0 is ID and 1 is the account. With no rows
			// the loop never runs and an empty list comes back.
			item.put("ID", cursor.getInt(0));
			item.put("Type", type);
			item.put("account", cursor.getString(1));
			accounts.add(item);
		}
		cursor.close();
		commit();
		return accounts;
	}
}
