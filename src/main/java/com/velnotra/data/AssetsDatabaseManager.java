/*
 * Keeps one process-wide manager that copies a bundled SQLite file from assets into the app's
 * database directory the first time it is needed. It then opens one read-write handle per file
 * name and caches it until closeDatabase drops it. initManager must run first, or getManager
 * returns null.
 */
package com.velnotra.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velnotra.util.CommUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开 assets 中的数据库。首次使用时复制到应用的数据库目录，已存在则不再覆盖（保留答题进度）。
 */
public class AssetsDatabaseManager {

	private static AssetsDatabaseManager mInstance;

	private final Context context;
	private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	public static void initManager(Context context) {
		if (mInstance == null) {
			// Only the first call has any effect. Keeping the application context stops the static
			// instance from holding an activity alive.
			mInstance = new AssetsDatabaseManager(context.getApplicationContext());
		}
	}

	public static AssetsDatabaseManager getManager() {
		return mInstance;
	}

	public SQLiteDatabase getDatabase(String dbfile) {
		SQLiteDatabase db = databases.get(dbfile);
		if (db != null) {
			return db;
		}
		File file = context.getDatabasePath(dbfile);
		// The copy runs only when no file is there, so an existing file is opened as it is.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			CommUtil.copyAssetsToSD(context, dbfile, file.getAbsolutePath());
		}
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		databases.put(dbfile, db);
		return db;
	}

	public boolean closeDatabase(String dbfile) {
		// Removing the entry means a later getDatabase call opens a fresh handle.
		SQLiteDatabase db = databases.remove(dbfile);
		if (db == null) {
			return false;
		}
		db.close();
		return true;
	}
}
