/*
 * Reads stored videos from a content URI into a Result, one YoutubeModel per row with id, title
 * and author. The public constructor reads the favorites; subclasses pass another URI, sort order
 * and empty text through the protected one.
 */
package com.sybevia.musictop.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.model.Result;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.provider.MusicTopContract.Favorite;
import com.sybevia.musictop.provider.MusicTopContract.VideoColumsItem;

/**
 * The stored favorites, oldest first.
 */
public class FavoritesLoader extends AsyncTaskLoader<Result> {
    /**
     * The indexes 0, 1 and 2 read in loadInBackground follow this order.
     */
    private static final String[] PROJECTION = {VideoColumsItem.VIDEO_ID, VideoColumsItem.TITLE,
            VideoColumsItem.AUTHOR};
    private final Uri mUri;
    private final String mSortOrder;
    private final int mEmptyTextResId;

    public FavoritesLoader(Context context) {
        this(context, Favorite.CONTENT_URI, Favorite.DATE_ADD + " ASC", R.string.empty_favorites);
    }

    protected FavoritesLoader(Context context, Uri uri, String sortOrder, int emptyTextResId) {
        super(context);
        mUri = uri;
        mSortOrder = sortOrder;
        mEmptyTextResId = emptyTextResId;
    }

    @Override
    public Result loadInBackground() {
        Result result = new Result(mEmptyTextResId);
        Cursor c = getContext().getContentResolver().query(mUri, PROJECTION, null, null, mSortOrder);
        while (c.moveToNext()) {
            YoutubeModel model = new YoutubeModel();
            model.videoId = c.getString(0);
            model.title = c.getString(1);
            model.author = c.getString(2);
            // Compares references: only the favorites URI constant itself marks rows as favorites,
            // so rows from any other URI are false.
            model.isAddedFavorite = mUri == Favorite.CONTENT_URI;
            result.results.add(model);
        }
        c.close();
        return result;
    }

    @Override
    protected void onStartLoading() {
        // No result is kept, so every start reads the store again.
        forceLoad();
    }
}
