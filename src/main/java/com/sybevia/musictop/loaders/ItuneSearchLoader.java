package com.sybevia.musictop.loaders;

import android.content.Context;
import android.net.Uri;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.model.Result;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.utils.MusicTopConstants;
import com.sybevia.musictop.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * ITUNE_COUNT songs from offset of the iTunes search for query, without video ids.
 */
public class ItuneSearchLoader extends ServerLoader<Result> {
    private static final String TAG = ItuneSearchLoader.class.getSimpleName();
    private final String mQuery;
    private final int mOffset;

    public ItuneSearchLoader(Context context, String query, int offset) {
        super(context);
        mQuery = query;
        mOffset = offset;
    }

    @Override
    public Result loadInBackground() {
        String url = serverUrl("/search?media=music&entity=song&term=" + Uri.encode(mQuery) + "&limit="
                + MusicTopConstants.ITUNE_COUNT + "&offset=" + mOffset);
        try {
            JSONArray songs = new JSONObject(Utils.httpGet(url)).getJSONArray("results");
            Result result = new Result(R.string.empty_search);
            for (int i = 0; i < songs.length(); i++) {
                JSONObject song = songs.getJSONObject(i);
                YoutubeModel item = new YoutubeModel();
                item.title = song.getString("trackName");
                item.author = song.getString("artistName");
                result.results.add(item);
            }
            return result;
        } catch (IOException | JSONException e) {
            Logger.e(TAG, "search " + mQuery + " failed", e);
            return new Result(R.string.network_error);
        }
    }
}
