/*
 * Runs a one-result YouTube search in the background and writes the found id into the song object
 * it was given. When the search ends it passes that same object to the callback.
 */
package com.sybevia.musictop.loaders;

import android.content.Context;
import android.os.AsyncTask;

import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

/**
 * Finds the video of one song: searches YouTube for its title and author and sets its videoId
 * from the first result, leaving it null when none comes back or the search fails.
 */
public class YoutubeSearchTask extends AsyncTask<String, Void, YoutubeModel> {
    private static final String TAG = YoutubeSearchTask.class.getSimpleName();
    private final Context mContext;
    private final YoutubeSearchTaskCallback mCallback;
    private final YoutubeModel mItem;

    public interface YoutubeSearchTaskCallback {
        /** On the main thread, with the item searched for, its videoId set or null. */
        void onYoutubeSearchSuccess(YoutubeModel youtube);
    }

    public YoutubeSearchTask(Context context, YoutubeSearchTaskCallback callback, YoutubeModel item,
            boolean isQuerySearch) {
        // The application context is kept, not the caller's, so a running task holds no reference
        // to the caller's context.
        mContext = context.getApplicationContext();
        mCallback = callback;
        mItem = item;
    }

    @Override
    protected YoutubeModel doInBackground(String... params) {
        try {
            // Example: title Song and author Band search for "Song Band".
            JSONArray videos = YoutubeSearchLoader.search(mContext, mItem.title + " " + mItem.author, 1);
            if (videos.length() > 0) {
                mItem.videoId = videos.getJSONObject(0).getJSONObject("id").getString("videoId");
            }
        } catch (IOException | JSONException e) {
            // On failure videoId keeps whatever value it had before.
            Logger.e(TAG, "search " + mItem.title + " failed", e);
        }
        return mItem;
    }

    @Override
    protected void onPostExecute(YoutubeModel item) {
        // Not called if the task was cancelled.
        mCallback.onYoutubeSearchSuccess(item);
    }
}
