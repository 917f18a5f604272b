/*
 * Creates and rebuilds the SQLite schema behind the provider: a favorites table, a playlists table
 * and a playlist-items table. onCreate runs the three CREATE statements, and both onUpgrade and
 * onDowngrade go through onResetDatabase. That method drops every table and calls onCreate again,
 * so stored rows do not survive a version change. Each table keeps one unique text key with ON
 * CONFLICT REPLACE, so inserting an existing key deletes the old row and stores the new one under
 * a fresh _ID.
 */
package com.sybevia.musictop.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.provider.MusicTopContract.Favorite;
import com.sybevia.musictop.provider.MusicTopContract.PLayListItems;
import com.sybevia.musictop.provider.MusicTopContract.PlayLists;
import com.sybevia.musictop.provider.MusicTopContract.References;
import com.sybevia.musictop.provider.MusicTopContract.Tables;

/**
 * 
 * Database helper for accessing {@link MusicTopProvider} tables
 * 
 */
public class MusicTopDatabase extends SQLiteOpenHelper {
	private static final String TAG = MusicTopDatabase.class
			.getSimpleName();

	public static final String DATABASE_NAME = "musictop";
	public static final int DATABASE_VERSION = 1;
	private Context        mContext;

	/**
	 * VIDEO_ID is the unique key, so there is at most one row per video; DATE_ADD is 0 when the
	 * caller leaves it out.
	 */
	private static final String CREATE_FAVORITE_TABLE = "CREATE TABLE "
			+ Tables.FAVORITE + " ("

			+ Favorite._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ Favorite.VIDEO_ID + " TEXT,"
			+ Favorite.TITLE + " TEXT," 
			+ Favorite.AUTHOR + " TEXT,"
			+ Favorite.DATE_ADD + " INTEGER DEFAULT 0,"

			+ "UNIQUE (" + Favorite.VIDEO_ID + ") ON CONFLICT REPLACE"

			+ ");";
	
	/**
	 * PLAYLIST_ID and NAME are NOT NULL, so an insert without either fails; ORDER defaults to 0.
	 */
	private static final String CREATE_PLAYLISTS_TABLE = "CREATE TABLE "
			+ Tables.PLAYLISTS + " ("

			+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ PlayLists.PLAYLIST_ID + " TEXT NOT NULL,"
			+ PlayLists.NAME + " TEXT NOT NULL," 
			+ PlayLists.ORDER + " INTEGER DEFAULT 0,"

			+ "UNIQUE (" + PlayLists.PLAYLIST_ID + ") ON CONFLICT REPLACE"

			+ ");";
	
	/**
	 * PLAYLIST_ID declares a reference to playlists.playlist_id, and PLAYLIST_ITEM_ID is the
	 * unique key, so adding the same item id again replaces that row.
	 */
	private static final String CREATE_PLAYLIST_ITEMS_TABLE = "CREATE TABLE "
			+ Tables.PLAYLIST_ITEMS + " ("

			+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ PLayListItems.PLAYLIST_ITEM_ID + " TEXT,"
			+ PLayListItems.VIDEO_ID + " TEXT,"
			+ PLayListItems.TITLE + " TEXT,"
			+ PLayListItems.AUTHOR + " TEXT,"
			+ PLayListItems.DATE_ADD + " INTEGER DEFAULT 0,"
			+ PLayListItems.PLAYLIST_ID + " TEXT " + References.PLAYLIST_ID + ","

			+ "UNIQUE (" + PLayListItems.PLAYLIST_ITEM_ID + ") ON CONFLICT REPLACE"

			+ ");";

	public MusicTopDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_FAVORITE_TABLE);
		db.execSQL(CREATE_PLAYLISTS_TABLE);
		db.execSQL(CREATE_PLAYLIST_ITEMS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.i(TAG, "Upgrading database from version " + oldVersion
				+ " to " + newVersion + ".");
		// The reset runs inside this transaction; because the success mark is set before
		// endTransaction, the drops and the new tables are committed together.
		db.beginTransaction();
		Logger.i(TAG, "After upgrade at version " + oldVersion);
		if (oldVersion != DATABASE_VERSION) {
			onResetDatabase(db);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.i(TAG, "Can't downgrade from version " + oldVersion
				+ " to " + newVersion);
		onResetDatabase(db);
	}

	/**
	 * Drops all three tables before recreating them, so onCreate never meets a table that already
	 * exists.
	 */
	private void onResetDatabase(SQLiteDatabase db) {
		Logger.w(TAG, "Resetting database");
		db.execSQL("DROP TABLE IF EXISTS " + Tables.FAVORITE);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.PLAYLISTS);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.PLAYLIST_ITEMS);
		onCreate(db);
	}
}
