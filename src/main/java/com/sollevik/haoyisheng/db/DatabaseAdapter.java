/*
 * Keeps the search keywords in a local SQLite table beside their pinyin, so that typed pinyin
 * finds Chinese titles. inserInfo stores each title with PinYin's spelling, queryInfo matches a
 * typed fragment against that spelling, and deleteAll empties the table before a fresh list goes
 * in.
 */
package com.sollevik.haoyisheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sollevik.haoyisheng.weidgt.pinyin.PinYin;

import java.util.ArrayList;

/**
 * The local keyword library: each title with its pinyin, for the search suggestions.
 */
public class DatabaseAdapter {

	private static DatabaseAdapter instance;
	private Context context;
	private SQLiteDatabase db;

	private DatabaseAdapter(Context context) {
		this.context = context;
		// The database is opened for writing once, at construction, and every method uses that
		// handle; onUpgrade is empty, so the schema is only what version 1 creates.
		db = new SQLiteOpenHelper(context, "keyword.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE keyword (title TEXT, pinyin TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/** The one adapter of the running application. */
	public static synchronized DatabaseAdapter getIntance(Context context) {
		// A different application context builds a new adapter, so a new Application never reuses
		// a handle bound to an old one.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DatabaseAdapter(context.getApplicationContext());
		}
		return instance;
	}

	public void deleteAll() {
		db.delete("keyword", null, null);
	}

	public void inserInfo(ArrayList<String> titles) {
		// There is no unique key: inserting a title twice stores two rows, and queryInfo then
		// returns it twice.
		for (String title : titles) {
			ContentValues values = new ContentValues();
			values.put("title", title);
			values.put("pinyin", PinYin.getPinYin(title));
			db.insert("keyword", null, values);
		}
	}

	/** The titles whose pinyin holds the given pinyin. */
	public ArrayList<String> queryInfo(String pinyin) {
		ArrayList<String> titles = new ArrayList<String>();
		// The fragment is bound as a parameter, not pasted into the SQL, and matched anywhere in
		// the pinyin. For example, "gan" finds 感冒, which is stored as "ganmao"; a % or _ typed by
		// the user still acts as a wildcard.
		Cursor cursor = db.query("keyword", new String[] { "title" },
				"pinyin LIKE '%' || ? || '%'", new String[] { pinyin }, null, null, null);
		while (cursor.moveToNext()) {
			titles.add(cursor.getString(0));
		}
		cursor.close();
		return titles;
	}
}
