/*
 * Runs a YouTube search through the configured server and turns each returned video into a
 * YoutubeModel with its id, title and channel name. The static search builds the request and
 * returns the raw items array, which YoutubeSearchTask also uses with a limit of 1. Failures yield
 * a Result with the network error text.
 */
package com.sybevia.musictop.loaders;

import android.content.Context;
import android.net.Uri;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.model.Result;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.settings.AppSettings;
import com.sybevia.musictop.utils.MusicTopConstants;
import com.sybevia.musictop.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * YouTube's own results for query, one page of MAX_SIZE videos.
 */
public class YoutubeSearchLoader extends ServerLoader<Result> {
    private static final String TAG = YoutubeSearchLoader.class.getSimpleName();
    private final String mQuery;

    public YoutubeSearchLoader(Context context, String query) {
        super(context);
        mQuery = query;
    }

    /**
     * The "items" of the YouTube search for query, at most maxResults.
     */
    static JSONArray search(Context context, String query, int maxResults) throws IOException, JSONException {
        // The query is URL-encoded; only videos are asked for, with their snippet part, which
        // carries title and channel.
        String url = AppSettings.getServerUrl(context) + "/youtube/v3/search?part=snippet&type=video&q="
                + Uri.encode(query) + "&maxResults=" + maxResults;
        return new JSONObject(Utils.httpGet(url)).getJSONArray("items");
    }

    @Override
    public Result loadInBackground() {
        try {
            JSONArray videos = search(getContext(), mQuery, MusicTopConstants.MAX_SIZE);
            // An empty items array gives the empty search text.
            Result result = new Result(R.string.empty_search);
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.getJSONObject(i);
                JSONObject snippet = video.getJSONObject("snippet");
                YoutubeModel item = new YoutubeModel();
                // Each item holds the video id under id.videoId and the texts under snippet; a
                // missing field fails the whole page.
                item.videoId = video.getJSONObject("id").getString("videoId");
                item.title = snippet.getString("title");
                item.author = snippet.getString("channelTitle");
                result.results.add(item);
            }
            return result;
        } catch (IOException | JSONException e) {
            Logger.e(TAG, "search " + mQuery + " failed", e);
            return new Result(R.string.network_error);
        }
    }
}
