package com.sybevia.musictop.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.model.TypeModel;
import com.sybevia.musictop.enums.TypeEnum;
import com.sybevia.musictop.utils.ParserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Defines table and column names exposed by the {@link MusicTopProvider}.
 */
public class MusicTopContract {

	/** Interface that defines common fields for video data. */
	public interface VideoColumsItem extends BaseColumns {
	    /**
	     * Shared by the favorites and playlist_items tables through the interfaces below.
	     */
	    String VIDEO_ID = "videoId";
	    String TITLE = "title";
	    String AUTHOR = "author";
	}
	
	public interface FavoriteColumns extends VideoColumsItem {
		/** Timestamp for when this entry was added. */
        String DATE_ADD = "date";
	}
	public interface PLayListItemsColumns extends VideoColumsItem {
		/** Timestamp for when this entry was added. */
        String DATE_ADD = "date_added";
        
		/** ID of the playlist this item belongs to. */
		String PLAYLIST_ID = "playlist_id";
		/** Unique ID of this playlist item. */
		String PLAYLIST_ITEM_ID = "playlist_item_id";
	}
    
	public interface PlayListsColumns extends BaseColumns {
        String PLAYLIST_ID = "playlist_id";
		String NAME = "playlist_name";
        String ORDER = "playlist_order";
	}
	
	public interface Tables {
		String FAVORITE="favorites";
		String PLAYLIST_ITEMS="playlist_items";
		String PLAYLISTS="playlists";
	}
	/**
	 * Column-constraint text appended to playlist_items.playlist_id; it points at
	 * playlists(playlist_id), not at playlists._id.
	 */
	interface References {
        String PLAYLIST_ID = "REFERENCES " + Tables.PLAYLISTS + '(' + PlayLists.PLAYLIST_ID + ')';
    }

    /**
     * All content URIs below derive from this base, so the authority must match the one
     * MusicTopProvider registers in its UriMatcher.
     */
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://"
            + MusicTopProvider.AUTHORITY);
    
    public static final String PATH_FAVORITES = "favorites";
    public static final String PATH_LISTS = "lists";
    public static final String PATH_LIST_ITEMS = "listitems";
    public static final String PATH_WITH_LIST_ITEM_ID ="with_list_item";
    
    public static List<TypeModel> DATA_CHANNELS ;
    public static   List<TypeModel> DATA_YEAR_END;
    
    public static Map<String, List<TypeModel>> DATA_MAP_COUNTRY;
  	/**
  	 * Looks up the list stored under the channel key, such as "billboard"; a key with no entry
  	 * gives null.
  	 */
  	static public  List<TypeModel> getCountry(String channel) {
  		return  DATA_MAP_COUNTRY.get(channel);
  	}
	
	static{
		// Lists keep insertion order: ten years from 2015 down to 2006, then the four channels in
		// the order added.
		List<TypeModel> data = new ArrayList<TypeModel>();
    	
		TypeModel year = new TypeModel(TypeEnum.YEAR_END,"2015", "2015", R.drawable.ic_2015);
		data.add(year);
		year = new TypeModel(TypeEnum.YEAR_END,"2014", "2014", R.drawable.ic_2014);
		data.add(year);
		year = new TypeModel(TypeEnum.YEAR_END,"2013", "2013", R.drawable.ic_2013);
		data.add(year);
		year = new TypeModel(TypeEnum.YEAR_END,"2012", "2012", R.drawable.ic_2012);
		data.add(year);
		year = new TypeModel(TypeEnum.YEAR_END,"2011", "2011", R.drawable.ic_2011);
		data.add(year);
		year = new TypeModel(TypeEnum.YEAR_END,"2010", "2010", R.drawable.ic_2010);
		data.add(year);
		year = new TypeModel(TypeEnum.YEAR_END,"2009", "2009", R.drawable.ic_2009);
		data.add(year);
		year = new TypeModel(TypeEnum.YEAR_END,"2008", "2008", R.drawable.ic_2008);
		data.add(year);
		year = new TypeModel(TypeEnum.YEAR_END,"2007", "2007", R.drawable.ic_2007);
		data.add(year);
		year = new TypeModel(TypeEnum.YEAR_END,"2006", "2006", R.drawable.ic_2006);
		data.add(year);
		DATA_YEAR_END = data;
		
		data = new ArrayList<TypeModel>();
    	
		TypeModel channel = new TypeModel(TypeEnum.CHANNEL,"billboard", "Billboard", R.drawable.billboard);
		data.add(channel);
		channel = new TypeModel(TypeEnum.CHANNEL,"officialcharts", "Official", R.drawable.officialcharts);
		data.add(channel);
		channel = new TypeModel(TypeEnum.CHANNEL,"soundike", "Soundike", R.drawable.soundlike);
		data.add(channel);
		channel = new TypeModel(TypeEnum.CHANNEL,"mtv", "MTV", R.drawable.mtv);
		data.add(channel);
    	
		DATA_CHANNELS = data;
	}
	
    public static class PlayLists implements PlayListsColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_LISTS).build();

        /** {@link #ORDER} then {@link #NAME}. */
        public static final String SORT_ORDER_THEN_NAME = ORDER + " ASC," + NAME
                + " COLLATE NOCASE ASC";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.musictop.playlists";

        /**
         * {@link PlayLists} entries joined with their {@link PLayListItems}
         */
        public static final Uri CONTENT_WITH_LIST_ITEM_URI = CONTENT_URI.buildUpon()
        		.appendPath(PATH_WITH_LIST_ITEM_ID).build();

        /** Build {@link Uri} for requested {@link #PLAYLIST_ID}. */
        public static Uri buildListUri(String listId) {
            return CONTENT_URI.buildUpon().appendPath(listId).build();
        }

        /** Read {@link #PLAYLIST_ID} from {@link PlayLists} {@link Uri}. */
        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
        
        /**
         * Build a {@link Uri} to match the {@link PlayLists} joined with the list items
         * whose id starts with the given value.
         */
        public static Uri buildListsWithListItemUri(String listItemId) {
            // Gives lists/with_list_item/<id>; the provider reads the id from path segment 2 and
            // matches item ids by prefix.
            return CONTENT_WITH_LIST_ITEM_URI.buildUpon().appendPath(listItemId).build();
        }
        
        /** Generate a {@link #PLAYLIST_ID} value from the given parameters. */
        public static String generateListId(String playListName) {
            // The same name always yields the same id, and the playlists table replaces on a
            // playlist_id conflict, so adding a name twice replaces the earlier row.
            return ParserUtils.sanitizeId(playListName);
        }
    }
    
    public static class PLayListItems implements PLayListItemsColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_LIST_ITEMS).build();

        public static final String SORT_DATE = DATE_ADD + " ASC";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.musictop.playlistitems";

        /** Build {@link Uri} for requested {@link #PLAYLIST_ITEM_ID}. */
        public static Uri buildListItemUri(String listItemId) {
            return CONTENT_URI.buildUpon().appendPath(listItemId).build();
        }

        /** Read {@link #PLAYLIST_ITEM_ID} from {@link PLayListItems} {@link Uri}. */
        public static String getListItemId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /** Generate a {@link #PLAYLIST_ITEM_ID} value from the given parameters. */
        public static String generateListItemId(String listItemId, String playListId) {
            // "abc" and "rock" give sanitizeId("abc-rock"). The first argument leads so the
            // with_list_item query can find an item in every playlist by its prefix. Re-adding the
            // same pair replaces the row through the unique constraint.
            return ParserUtils.sanitizeId(listItemId + '-' + playListId);
        }
    }
    
    public static class Favorite implements FavoriteColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_FAVORITES).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.musictop.favorites";

        /** Build {@link Uri} for requested {@link #VIDEO_ID}. */
        public static Uri buildFavoriteItemUri(String videoId) {
            return CONTENT_URI.buildUpon().appendPath(videoId).build();
        }

        /** Read {@link #VIDEO_ID} from {@link Favorite} {@link Uri}. */
        public static String getVideoId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

    }
   
}
