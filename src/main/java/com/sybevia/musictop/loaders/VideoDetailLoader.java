/*
 * Answers in the background whether one video id has a row in the favorites store.
 */
package com.sybevia.musictop.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import com.sybevia.musictop.provider.MusicTopContract.Favorite;

/**
 * Whether the video is a favorite.
 */
public class VideoDetailLoader extends AsyncTaskLoader<Boolean> {
    private final String mVideoId;

    public VideoDetailLoader(Context context, String videoId) {
        super(context);
        mVideoId = videoId;
    }

    @Override
    public Boolean loadInBackground() {
        Cursor c = getContext().getContentResolver().query(Favorite.CONTENT_URI, null,
                Favorite.VIDEO_ID + "=?", new String[]{mVideoId}, null);
        // More than zero matching rows means true.
        boolean isFavorite = c.getCount() > 0;
        c.close();
        return isFavorite;
    }

    @Override
    protected void onStartLoading() {
        // Nothing is cached, so every start queries again and picks up favorite changes.
        forceLoad();
    }
}
