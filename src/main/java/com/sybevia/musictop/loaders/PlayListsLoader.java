/*
 * Reuses FavoritesLoader's row reading for one playlist's item URI, with the list's own sort and
 * empty text; its rows are never marked favorite.
 */
package com.sybevia.musictop.loaders;

import android.content.Context;

import com.sybevia.musictop.R;
import com.sybevia.musictop.provider.MusicTopContract.PLayListItems;

/**
 * The items of one list, in the order they were added.
 */
public class PlayListsLoader extends FavoritesLoader {

    public PlayListsLoader(Context context, String listId) {
        super(context, PLayListItems.buildListItemUri(listId), PLayListItems.SORT_DATE, R.string.empty_list);
    }
}
