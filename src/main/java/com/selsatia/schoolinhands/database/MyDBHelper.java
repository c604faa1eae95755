/*
 * Opens and versions the app's local SQLite database. The helper creates four tables on first
 * open, drops and recreates them when the schema version rises, and is normally reached through a
 * lazily created shared instance that closeDB releases.
 */
package com.selsatia.schoolinhands.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selsatia.schoolinhands.constants.DBConstants;

public class MyDBHelper extends SQLiteOpenHelper {

	private static MyDBHelper myDBHelper;

	public MyDBHelper(Context pContext) {
		super(pContext, DBConstants.DB_NAME, null, DBConstants.DB_VERSION);
	}

	/**
	 * SingleInstance
	 * 
	 * @param pContext
	 * @return MyDBHelper
	 */
	public static MyDBHelper getInstance(Context pContext) {
		// The Context passed on the first call is the one kept; later calls return the same
		// instance and ignore their argument.
		if (myDBHelper == null) {
			myDBHelper = new MyDBHelper(pContext);
		}
		return myDBHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase pDb) {
		try {
			pDb.execSQL(DBConstants.CREATE_USER_TABLE);
			pDb.execSQL(DBConstants.CREATE_HEIGHT_TABLE);
			pDb.execSQL(DBConstants.CREATE_WEIGHT_TABLE);
			pDb.execSQL(DBConstants.CREATE_COURSE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDb, int oldVersion, int newVersion) {
		try {
			pDb.execSQL("DROP TABLE IF EXISTS " + DBConstants.APP_USER_TABLE);
			pDb.execSQL("DROP TABLE IF EXISTS " + DBConstants.HEIGHT_TABLE);
			pDb.execSQL("DROP TABLE IF EXISTS " + DBConstants.WEIGHT_TABLE);
			pDb.execSQL("DROP TABLE IF EXISTS " + DBConstants.COURSE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rebuilds the schema after the drops, so every upgrade discards all stored rows rather
		// than migrating them.
		onCreate(pDb);
	}

	/**
	 * CloseDB
	 */
	public void closeDB() {
		// Acts on the shared static instance, whichever instance this is called on.
		if (myDBHelper != null) {
			try {
				SQLiteDatabase db = myDBHelper.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing the static field makes the next getInstance call build a fresh helper.
			myDBHelper = null;
		}
	}
}
