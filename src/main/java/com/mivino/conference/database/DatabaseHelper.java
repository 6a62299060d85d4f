/*
 * Opens, creates and versions a SQLite database. The file goes under a fixed folder on external
 * storage when that storage is mounted, and into app-private storage otherwise; a null name gives
 * an in-memory database. getWritableDatabase caches one connection and runs onCreate or onUpgrade
 * in a transaction when the stored version differs. getReadableDatabase falls back to a read-only
 * open. Both getters are synchronized and share the initializing flag, which rejects calls made
 * while an open is already in progress.
 */
package com.mivino.conference.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.mivino.conference.util.ConferenceLog;

import java.io.File;

public abstract class DatabaseHelper {
	private final Context context;
	private final String name;
	private final SQLiteDatabase.CursorFactory factory;
	private final int version;

	private SQLiteDatabase database = null;
	private boolean initializing = false;

	/**
	 * Create a helper object to create, open, and/or manage a database.
	 *
	 * @param context
	 *            to use to open or create the database
	 * @param name
	 *            of the database file, or null for an in-memory database
	 * @param factory
	 *            to use for creating cursor objects, or null for the default
	 * @param version
	 *            number of the database (starting at 1); if the database is
	 *            older, {@link #onUpgrade} will be used to upgrade the database
	 */

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// A new database reports version 0, so requested versions start at 1; this guarantees that
		// onCreate runs on a fresh file.
		if (version < 1) {
			throw new IllegalArgumentException("Version must be >= 1, was " + version);
		}

		this.context = context;
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	/**
	 * 获取数据库路径
	 */
	private String getDatabasePath(String dbName) {
		// Builds root plus dbName plus ".db". For example, the name conf gives
		// mivino/mivinoTOP/Conference/conf.db under the external storage root, and the folder is
		// created when missing.
		String rootDir = null;
		File file = null;

		// 获取SD卡目录
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mivino/mivinoTOP/Conference/";

			file = new File(rootDir);

			// 目录不存在的话创建一个
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		file = new File(rootDir + dbName + ".db");

		return file.getPath();
	}

	/**
	 * Called when the database is created for the first time. This is where the
	 * creation of tables and the initial population of the tables should
	 * happen.
	 *
	 * @param db
	 *            The database.
	 */
	public abstract void onCreate(SQLiteDatabase db);

	/**
	 * Called when the database needs to be upgraded. The implementation should
	 * use this method to drop tables, add tables, or do anything else it needs
	 * to upgrade to the new schema version.
	 * 
	 * @param db
	 *            The database.
	 * @param oldVersion
	 *            The old database version.
	 * @param newVersion
	 *            The new database version.
	 */
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * Called when the database has been opened.
	 *
	 * @param db
	 *            The database.
	 */
	private void onOpen(SQLiteDatabase db) {
	}

	/**
	 * Create and/or open a database that will be used for reading and writing.
	 * Once opened successfully, the database is cached, so you can call this
	 * method every time you need to write to the database.
	 *
	 * @throws SQLiteException
	 *             if the database cannot be opened for writing
	 * @return a read/write database object
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		final SQLiteDatabase localDatabase;
		// The cached connection is reused only if it is open and writable; a read-only connection
		// left by getReadableDatabase is replaced by a new writable one.
		if (database != null && database.isOpen() && !database.isReadOnly()) {
			localDatabase = database;
		} else {
			if (initializing) {
				throw new IllegalStateException("getWritableDatabase called recursively");
			}

			boolean success = false;
			SQLiteDatabase db = null;
			try {
				initializing = true;
				if (name == null) {
					db = SQLiteDatabase.create(null);
				} else {
					db = createDatabase();
				}
				// A stored version of 0 means a new file, so onCreate runs. Any other mismatch,
				// higher or lower, goes to onUpgrade; for example, stored 2 with requested 3 calls
				// onUpgrade(db, 2, 3). The version is written in the same transaction, so a
				// throwing callback rolls back both the schema and the version.
				int version = db.getVersion();
				if (version != this.version) {
					db.beginTransaction();
					try {
						if (version == 0) {
							onCreate(db);
						} else {
							onUpgrade(db, version, this.version);
						}
						db.setVersion(this.version);
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				}
				onOpen(db);
				success = true;
			} finally {
				// On success the previous connection is closed before the new one replaces it. On
				// failure the half-opened db is closed and the exception from the try block
				// propagates, so the null assignment is never returned.
				initializing = false;
				if (success) {
					if (this.database != null) {
						try {
							this.database.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					this.database = db;
					localDatabase = db;
				} else {
					if (db != null)
						db.close();
					localDatabase = null;
				}
			}
		}

		return localDatabase;
	}

	/**
	 * Create and/or open a database. This will be the same object returned by
	 * {@link #getWritableDatabase} unless some problem requires the database
	 * to be opened through the fallback path. If the problem is fixed, a future
	 * call to {@link #getWritableDatabase} may succeed, in which case the
	 * fallback database object will be closed and the read/write object will
	 * be returned in the future.
	 *
	 * @throws SQLiteException
	 *             if the database cannot be opened
	 * @return a database object valid until {@link #getWritableDatabase}
	 *         replaces it.
	 */
	public synchronized SQLiteDatabase getReadableDatabase() {
		// Any open connection is returned as it is, whether writable or read-only.
		if (database != null && database.isOpen()) {
			return database;
		}

		if (initializing) {
			throw new IllegalStateException("getReadableDatabase called recursively");
		}

		try {
			return getWritableDatabase();
		} catch (SQLiteException e) {
			// Only a SQLiteException leads to the read-only fallback. An in-memory database has no
			// file to reopen, so it rethrows.
			if (name == null)
				throw e; // Can't open a temp database read-only!
			ConferenceLog.logWarningWithException("Couldn't open " + name + " for writing (will try read-only):", e);
		}

		SQLiteDatabase db = null;
		try {
			initializing = true;
			db = openReadOnly();
			// A read-only connection cannot run onCreate or onUpgrade, so any version mismatch
			// fails here.
			if (db.getVersion() != version) {
				throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to " + version);
			}
			onOpen(db);
			ConferenceLog.logDebug("Opened " + name + " in read-only mode");
			database = db;
			return database;
		} finally {
			initializing = false;
			// The connection is closed only when it was never stored, meaning the version check or
			// onOpen threw.
			if (db != null && db != database) {
				db.close();
			}
		}
	}

	private SQLiteDatabase createDatabase() {
		String state = Environment.getExternalStorageState();

		// When storage is mounted, external storage is used, so the same name can point to
		// different files depending on the storage state at open time.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
		} else {
			return context.openOrCreateDatabase(name, Context.MODE_PRIVATE, factory);
		}
	}

	private SQLiteDatabase openReadOnly() {
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return SQLiteDatabase.openDatabase(getDatabasePath(name), factory, SQLiteDatabase.OPEN_READONLY);
		} else {
			return context.openOrCreateDatabase(name, Context.MODE_PRIVATE, factory);
		}

	}

}
