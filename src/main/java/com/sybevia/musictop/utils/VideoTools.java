/*
 * Writes a video's favorite state through the content provider and announces it. get builds a new
 * instance on each call, holding the application context so a short-lived activity passed in is
 * not kept. storeFavorite inserts a row with the video's id, title, author and the current time,
 * or deletes by video id, and posts AddRemoveFavoriteEvent either way.
 */
package com.sybevia.musictop.utils;

import android.content.ContentValues;
import android.content.Context;

import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.interfaces.AddRemoveFavoriteEvent;
import com.sybevia.musictop.provider.MusicTopContract.Favorite;

import de.greenrobot.event.EventBus;

/**
 * Stores video changes through MusicTopProvider.
 */
public class VideoTools {
    private final Context mContext;

    private VideoTools(Context context) {
        mContext = context.getApplicationContext();
    }

    public static VideoTools get(Context context) {
        return new VideoTools(context);
    }

    public void storeFavorite(YoutubeModel video, boolean isFavorite) {
        if (isFavorite) {
            ContentValues values = new ContentValues();
            values.put(Favorite.VIDEO_ID, video.videoId);
            values.put(Favorite.TITLE, video.title);
            values.put(Favorite.AUTHOR, video.author);
            // Milliseconds since the epoch.
            values.put(Favorite.DATE_ADD, System.currentTimeMillis());
            mContext.getContentResolver().insert(Favorite.CONTENT_URI, values);
        } else {
            // The delete addresses the item uri and also matches VIDEO_ID in the selection.
            mContext.getContentResolver().delete(Favorite.buildFavoriteItemUri(video.videoId),
                    Favorite.VIDEO_ID + "=?", new String[]{video.videoId});
        }
        // Posted after both the insert and the delete, once the provider call has returned.
        EventBus.getDefault().post(new AddRemoveFavoriteEvent());
    }
}
