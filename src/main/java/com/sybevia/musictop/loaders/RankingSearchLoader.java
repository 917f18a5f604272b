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
 * One page of the chart typeId (a year, a channel id or a country code): MAX_SIZE entries from
 * offset, with title and author and no video id yet.
 */
public class RankingSearchLoader extends ServerLoader<Result> {
    private static final String TAG = RankingSearchLoader.class.getSimpleName();
    private final String mTypeId;
    private final int mOffset;

    public RankingSearchLoader(Context context, String typeId, int offset) {
        super(context);
        mTypeId = typeId;
        mOffset = offset;
    }

    @Override
    public Result loadInBackground() {
        String url = serverUrl("/charts/" + Uri.encode(mTypeId) + "?offset=" + mOffset + "&limit="
                + MusicTopConstants.MAX_SIZE);
        try {
            JSONArray entries = new JSONObject(Utils.httpGet(url)).getJSONArray("entries");
            Result result = new Result(R.string.empty_chart);
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                YoutubeModel item = new YoutubeModel();
                item.title = entry.getString("title");
                item.author = entry.getString("artist");
                result.results.add(item);
            }
            return result;
        } catch (IOException | JSONException e) {
            Logger.e(TAG, "chart " + mTypeId + " failed", e);
            return new Result(R.string.network_error);
        }
    }
}
