/*
 * Serves the favorites, playlists and playlist-item tables through content URIs. A static
 * UriMatcher maps each path to an integer code, and every CRUD method switches on that code,
 * turning an id in the path into a "column=?" selection that replaces the caller's. All methods
 * share one writable SQLiteDatabase, opened lazily by getDatabase and cached in mDB. applyBatch
 * runs its operations in one transaction and sets a per-thread flag so that delete does not open
 * its own; bulkInsert wraps its rows the same way through insertInTransaction.
 */
package com.sybevia.musictop.provider;

import static com.sybevia.musictop.provider.MusicTopContract.PATH_FAVORITES;
import static com.sybevia.musictop.provider.MusicTopContract.PATH_LISTS;
import static com.sybevia.musictop.provider.MusicTopContract.PATH_LIST_ITEMS;
import static com.sybevia.musictop.provider.MusicTopContract.PATH_WITH_LIST_ITEM_ID;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.provider.MusicTopContract.Favorite;
import com.sybevia.musictop.provider.MusicTopContract.PLayListItems;
import com.sybevia.musictop.provider.MusicTopContract.PlayLists;
import com.sybevia.musictop.provider.MusicTopContract.Tables;

import java.util.ArrayList;

/**
 * 
 * Provider that stores Music data
 * 
 * 
 */
public class MusicTopProvider extends ContentProvider {

	private static final String TAG = MusicTopProvider.class.getSimpleName();
	public static final String AUTHORITY = "com.sybevia.musictop.provider";
    private SQLiteDatabase        mDB;

	/**
	 * A path that matches none of the patterns yields NO_MATCH (-1), which falls outside every
	 * case below.
	 */
	private static final UriMatcher sURIMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	/**
	 * Codes are grouped by table: 1xx for favorites, 2xx for playlists, 3xx for playlist items.
	 */
	private static final int FAVORITES = 100;
	private static final int FAVORITES_ID = 101;
	
	private static final int PLAYLISTS = 200;
	
	private static final int LIST_ITEMS_ID = 301;
	private static final int PLAYLIST_ITEMS = 300;
	private static final int PLAYLISTS_WITH_PLAYLIST_ITEM_ID = 201;
	private static final int PLAYLISTS_ID = 202;
	
	
	static {
		sURIMatcher.addURI(AUTHORITY, PATH_FAVORITES, FAVORITES);
		sURIMatcher.addURI(AUTHORITY, PATH_FAVORITES + "/*", FAVORITES_ID);

		sURIMatcher.addURI(AUTHORITY, PATH_LISTS, PLAYLISTS);
		sURIMatcher.addURI(AUTHORITY, PATH_LISTS + "/" + PATH_WITH_LIST_ITEM_ID + "/*", PLAYLISTS_WITH_PLAYLIST_ITEM_ID);
		sURIMatcher.addURI(AUTHORITY, PATH_LISTS + "/*", PLAYLISTS_ID);
		
		sURIMatcher.addURI(AUTHORITY, PATH_LIST_ITEMS, PLAYLIST_ITEMS);
		sURIMatcher.addURI(AUTHORITY, PATH_LIST_ITEMS + "/*", LIST_ITEMS_ID);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Logger.v(TAG, "delete(uri=" + uri + ")");

        int count;
        if (!applyingBatch()) {
            // Outside a batch the delete runs in its own transaction.
        	final SQLiteDatabase db = getDatabase(getContext());
            db.beginTransaction();
            try {
                count = deleteSingle(uri, selection, selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else {
            // Inside a batch the transaction is already open.
            count = deleteSingle(uri, selection, selectionArgs);
        }
        // The switch has only a default branch, so any uri that removed at least one row is
        // announced to observers here.
        if (count > 0) {
            final int match = sURIMatcher.match(uri);
            switch (match) {
                default: 
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
            }
        }
        return count;
	}

	/**
	 * Does the delete without managing a transaction; the caller supplies one. A code with no case
	 * here, such as PLAYLIST_ITEMS or an unmatched uri, deletes nothing and returns 0 instead of
	 * throwing.
	 */
	private int deleteSingle(Uri uri, String selection, String[] selectionArgs) {
		final int match = sURIMatcher.match(uri);
		final Context context = getContext();
		final SQLiteDatabase db = getDatabase(context);

		int result = 0;
		switch (match) {
		case FAVORITES: {
            result = db.delete(Tables.FAVORITE, selection, selectionArgs);
            break;
    }
		// The video id from the path replaces any selection the caller passed.
		case FAVORITES_ID: {
            selection = Favorite.VIDEO_ID + "=?";
            selectionArgs = new String[] {Favorite.getVideoId(uri)};
            result = db.delete(Tables.FAVORITE, selection, selectionArgs);
            break;
    }
		case PLAYLISTS: {
            result = db.delete(Tables.PLAYLISTS, selection, selectionArgs);
            break;
    }
		// getId reads path segment 1, so lists/rock deletes the playlist whose playlist_id is
		// "rock"; its rows in playlist_items are not touched here.
		case PLAYLISTS_ID: {
            final String listId = PlayLists.getId(uri);
            selection = PlayLists.PLAYLIST_ID + "=?";
            selectionArgs = new String[] {listId};
            result = db.delete(Tables.PLAYLISTS, selection, selectionArgs);
            break;
    }
		// The item id from the path replaces any selection the caller passed, so listitems/x
		// removes only the row whose playlist_item_id is x.
		case LIST_ITEMS_ID: {

            // Extract list item ID to delete
            final String listItemId = PLayListItems.getListItemId(uri);
            selection = PLayListItems.PLAYLIST_ITEM_ID + "=?";
            selectionArgs = new String[] {listItemId};

            result = db.delete(Tables.PLAYLIST_ITEMS, selection, selectionArgs);
            break;
    }
		}

		if (result > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return result;

	}

	@Override
	public String getType(Uri uri) {
		// Only these codes have a type; unknown uris throw.
		final int match = sURIMatcher.match(uri);
		switch (match) {
		case FAVORITES:
		case FAVORITES_ID:
			return Favorite.CONTENT_TYPE;
		
		case PLAYLISTS:
        case PLAYLISTS_WITH_PLAYLIST_ITEM_ID:
        case PLAYLISTS_ID:
			return PlayLists.CONTENT_TYPE;
			
		case PLAYLIST_ITEMS:
		case LIST_ITEMS_ID:
			return PLayListItems.CONTENT_TYPE;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Logger.v(TAG, "insert(uri=" + uri + ")");

		// Select the match uri
		final int match = sURIMatcher.match(uri); 
		final Context context = getContext(); 
		final SQLiteDatabase db = getDatabase(context); 

		Uri result = uri;
		switch (match) {
		// The OR IGNORE of insertWithOnConflict takes precedence over the table's ON CONFLICT
		// REPLACE, so a video already in favorites is left as it is, rowId is -1 and null is
		// returned. A new row gives a uri like favorites/7.
		case FAVORITES:
			final long rowId = db.insertWithOnConflict(Tables.FAVORITE, Favorite.VIDEO_ID, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
                if (rowId > 0)
                    result = ContentUris.withAppendedId(uri, rowId);
                else return null;
			break;
			
			
		// A plain insert keeps the table's REPLACE rule, so an existing favorite for this video is
		// overwritten; the returned uri carries the video id, e.g. favorites/abc.
		case FAVORITES_ID:
            if (db.insert(Tables.FAVORITE, null, values) >= 0) {
                result = Favorite.buildFavoriteItemUri(values.getAsString(Favorite.VIDEO_ID));
            } else return null;
			break;
			
			
		case PLAYLISTS:
            if (db.insert(Tables.PLAYLISTS, null, values) > 0) {
                result = PlayLists.buildListUri(values.getAsString(PlayLists.PLAYLIST_ID));
            }else return null;
			break;
			
		// The returned uri is built from the row's PLAYLIST_ID value, e.g. listitems/rock, which
		// matches LIST_ITEMS_ID and can be queried for that playlist's items.
		case PLAYLIST_ITEMS:
            if (db.insert(Tables.PLAYLIST_ITEMS, null, values) >= 0) {
                result = PLayListItems.buildListItemUri(values.getAsString(PLayListItems.PLAYLIST_ID));
            } else return null;
			break;
			
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}

		Logger.v(TAG, "notify insert(uri=" + result + ")");
		// Observers are notified on the new row's uri rather than the uri that was passed in.
		getContext().getContentResolver().notifyChange(result, null);

		return result;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	/**
	 * Returns null when the uri matches no case, and also when one of the guarded cases catches an
	 * SQLException.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Logger.v(TAG, "query(uri=" + uri + ")");
		
		Cursor c = null;
		
		final int match = sURIMatcher.match(uri); 
		final Context context = getContext(); 
		final SQLiteDatabase db = getDatabase(context); 
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();

		switch (match) {
		case FAVORITES:
			try {
				sqlBuilder.setTables(Tables.FAVORITE);
				c = sqlBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		case FAVORITES_ID:
            selection = Favorite.VIDEO_ID + "=?";
            selectionArgs = new String[] {Favorite.getVideoId(uri)};
            sqlBuilder.setTables(Tables.FAVORITE);
            c = sqlBuilder.query(db, projection, 
              		 selection, selectionArgs, 
              		 null, null, sortOrder);
			break;
			
		case PLAYLISTS:
			try {
				sqlBuilder.setTables(Tables.PLAYLISTS);
				c = sqlBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
			
		case PLAYLISTS_WITH_PLAYLIST_ITEM_ID:
			// All playlists, joined with their items whose id starts with the given video id
			final String videoId = uri.getPathSegments().get(2);
			// The item subquery is aliased as playlist_items so the ON clause can name its
			// columns. Playlists with no matching item still appear, with null item columns. Both
			// sides have _id and playlist_id, so a projection must qualify those names to avoid
			// ambiguity. For abc the filter reads LIKE 'abc%'.
			final String tables = Tables.PLAYLISTS
					+ " LEFT OUTER JOIN "
					+ "(SELECT * FROM " +	Tables.PLAYLIST_ITEMS
					+	" WHERE "+PLayListItems.PLAYLIST_ITEM_ID+" LIKE "
					+	DatabaseUtils.sqlEscapeString(videoId + "%") + ")"
					+	" AS "+Tables.PLAYLIST_ITEMS
					+	" ON ("+Tables.PLAYLISTS+"."+PlayLists.PLAYLIST_ID
					+ "="
					+ Tables.PLAYLIST_ITEMS+"."+PLayListItems.PLAYLIST_ID+ ")";
            sqlBuilder.setTables(tables);
			c = sqlBuilder.query(db, projection, 
            		 selection, selectionArgs, 
            		 null, null, sortOrder);
			break;
			
			
        case PLAYLISTS_ID:
           
            final String playlistId = PlayLists.getId(uri);
            selection = PlayLists.PLAYLIST_ID + "=?";
            selectionArgs = new String[] {playlistId};

            try {
				sqlBuilder.setTables(Tables.PLAYLISTS);
				c = sqlBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
			
			
		case PLAYLIST_ITEMS:
			try {
				sqlBuilder.setTables(Tables.PLAYLIST_ITEMS);
				c = sqlBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		


		// The path segment after listitems is read as a playlist id: listitems/rock returns every
		// item whose playlist_id is rock, matching the uri that insert returns for items.
		case LIST_ITEMS_ID:
            // Build a query based on existing list
            final String listId = PlayLists.getId(uri);
            selection = PlayLists.PLAYLIST_ID + "=?";
            selectionArgs = new String[] {listId};

            sqlBuilder.setTables(Tables.PLAYLIST_ITEMS);
            c = sqlBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		}

		return c;
	}

	/**
	 * Only FAVORITES, using the caller's selection, and PLAYLISTS_ID are handled; any other uri
	 * updates nothing and returns 0. Unlike insert and delete, no change notification is sent.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		final int match = sURIMatcher.match(uri); 
		final Context context = getContext(); 
		final SQLiteDatabase db = getDatabase(context); 
		int result = 0;
		switch (match) {
		case FAVORITES:
            result = db.update(Tables.FAVORITE, values, 
					 selection, selectionArgs);
			break;
		
        case PLAYLISTS_ID: {
            
            final String listId = PlayLists.getId(uri);
            selection = PlayLists.PLAYLIST_ID + "=?";
            selectionArgs = new String[] {listId};
            result = db.update(Tables.PLAYLISTS, values, selection, selectionArgs);
            break;
    }
		}

		return result;
	}
    
    /**
     * An empty list returns an empty array without opening the database or a transaction.
     */
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        final int numOperations = operations.size();
        if (numOperations == 0) {
            return new ContentProviderResult[0];
        }

        mDB = getDatabase(getContext());
        mDB.beginTransaction();
        try {
            // The flag tells delete that a transaction is already open, so it does not start a
            // nested one.
            mApplyingBatch.set(true);
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // Yielding is skipped for the first operation and otherwise follows each
                // operation's isYieldAllowed setting.
                if (i > 0 && operations.get(i).isYieldAllowed()) {
                    mDB.yieldIfContendedSafely();
                }
                // Passing results and i lets an operation use back-references to the results of
                // earlier operations in this batch.
                results[i] = operations.get(i).apply(this, results, i);
            }
            // If any operation throws, this line is never reached, and endTransaction rolls back
            // every operation in the batch.
            mDB.setTransactionSuccessful();
            return results;
        } finally {
            mApplyingBatch.set(false);
            mDB.endTransaction();
        }
    }
    
    /**
     * An empty array returns 0 with no notification. Only PLAYLISTS and PLAYLIST_ITEMS uris are
     * accepted; any other uri throws from insertInTransaction, skipping setTransactionSuccessful.
     */
    @Override
    public int bulkInsert(Uri uri, @NonNull ContentValues[] values) {
        // Returns the number of rows actually written.
        final int numValues = values.length;
        int inserted = 0;

        boolean notifyChange = false;
        final SQLiteDatabase db = getDatabase(getContext());
        db.beginTransaction();
        try {
            for (int i = 0; i < numValues; i++) {
            	Uri result = insertInTransaction(db, uri, values[i]);
                if (result != null) {
                    notifyChange = true;
                    inserted++;
                }
                // When another thread is waiting, the yield commits the rows written so far and
                // starts a new transaction, so a later failure does not undo those rows.
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        
        // Observers get one notification on the bulk uri, not one per row.
        if (notifyChange) {
            final Context context = getContext();
            context.getContentResolver().notifyChange(uri, null);
        }
        return inserted;
    }
    
	/**
	 * Inserts one row without notifying; the caller sends a single notification for the whole run.
	 * A failed insert returns null, so bulkInsert does not count it.
	 */
	private Uri insertInTransaction(
			final SQLiteDatabase db, Uri uri, ContentValues values) {
		Logger.v(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");

		final int match = sURIMatcher.match(uri);
		Uri result = null;
		switch (match) {
        case PLAYLISTS: {

            final long lastId = db.insert(Tables.PLAYLISTS, null, values);
            if (lastId < 0)  break;
            result = PlayLists.buildListUri(values.getAsString(PlayLists.PLAYLIST_ID));
            
            break;
    }
		
			
		case PLAYLIST_ITEMS:
            final long id = db.insert(Tables.PLAYLIST_ITEMS, null, values);
            if (id >= 0) {
            	result = PLayListItems.buildListItemUri(values.getAsString(PLayListItems.PLAYLIST_ID));
            }
			break;
			
		
		default: {
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		}

		return result;
	}
    /**
     * Kept per thread, so a batch on one thread does not change how delete behaves on another.
     */
    private final ThreadLocal<Boolean> mApplyingBatch = new ThreadLocal<Boolean>();
    
    /**
     * Before set has ever been called on this thread, get returns null, which counts as not in a
     * batch.
     */
    private boolean applyingBatch() {
        return mApplyingBatch.get() != null && mApplyingBatch.get();
    }
	//Queries
    private interface SubQuery {
        /**
         * Sub-query used to select playlist items by the start of their id.
         */
    	String PLAYLIST_ITEMS_ID = "SELECT * FROM " +	Tables.PLAYLIST_ITEMS
 				+	" WHERE "+PLayListItems.PLAYLIST_ITEM_ID +" LIKE ";

      
    }
    
/**
 * Synchronized so that concurrent first calls open only one helper and one database.
 */
public synchronized SQLiteDatabase getDatabase(Context context) {
		

		// Always return the cached database, if we've got one
		if (mDB != null) {
			return mDB;
		}

		// Create a new database helper object

		
		try {
			MusicTopDatabase dbHelper = new MusicTopDatabase(context);
			mDB = dbHelper.getWritableDatabase();
		} catch (Exception ex) {
			// If opening fails, the error is logged, mDB stays null and null is returned; the next
			// call tries to open it again.
			Logger.e(TAG, ex.getMessage(), ex);
		}
		return mDB;
	}
}
