/*
 * Base for loaders that read JSON from the server address in AppSettings. loadSongs does the
 * shared work of fetching a path and mapping one array of objects to songs. The loader caches the
 * last delivered result: a restart delivers it again and stopping cancels a running load. A reset
 * drops the cache, so the next start loads afresh.
 */
package com.sybevia.musictop.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.model.Result;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.settings.AppSettings;
import com.sybevia.musictop.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * A loader of the chart and search server set in AppSettings. It keeps its result and hands it
 * back when started again instead of loading once more.
 */
public abstract class ServerLoader<D> extends AsyncTaskLoader<D> {
    private D mData;

    public ServerLoader(Context context) {
        super(context);
    }

    /** The server's address followed by path, which starts with "/". */
    protected String serverUrl(String path) {
        return AppSettings.getServerUrl(getContext()) + path;
    }

    /**
     * The songs of the array arrayKey of the answer at path, without video ids; the network error
     * text when it cannot be read.
     */
    protected Result loadSongs(String path, String arrayKey, String titleKey, String authorKey, int emptyTextResId) {
        try {
            // One bad entry throws JSONException and fails the whole page, which then shows the
            // network error text.
            JSONArray songs = new JSONObject(Utils.httpGet(serverUrl(path))).getJSONArray(arrayKey);
            // A page with no entries returns an empty Result, so the caller's empty text is shown
            // rather than an error.
            Result result = new Result(emptyTextResId);
            for (int i = 0; i < songs.length(); i++) {
                JSONObject song = songs.getJSONObject(i);
                YoutubeModel item = new YoutubeModel();
                item.title = song.getString(titleKey);
                item.author = song.getString(authorKey);
                result.results.add(item);
            }
            return result;
        } catch (IOException | JSONException e) {
            Logger.e(getClass().getSimpleName(), path + " failed", e);
            return new Result(R.string.network_error);
        }
    }

    @Override
    public void deliverResult(D data) {
        // Caching here covers both fresh loads and repeated deliveries from onStartLoading.
        mData = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        mData = null;
    }
}
