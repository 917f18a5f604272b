/*
 * Fetches one page of a chart from the chart server and maps each entry's title and artist to a
 * song.
 */
package com.sybevia.musictop.loaders;

import android.content.Context;
import android.net.Uri;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.model.Result;
import com.sybevia.musictop.utils.MusicTopConstants;

/**
 * One page of the chart typeId (a year, a channel id or a country code): MAX_SIZE entries from
 * offset, with title and author and no video id yet.
 */
public class RankingSearchLoader extends ServerLoader<Result> {
    private final String mTypeId;
    private final int mOffset;

    public RankingSearchLoader(Context context, String typeId, int offset) {
        super(context);
        mTypeId = typeId;
        mOffset = offset;
    }

    @Override
    public Result loadInBackground() {
        // The chart id is URL-encoded into the path, so ids with spaces or slashes stay one path
        // segment.
        return loadSongs("/charts/" + Uri.encode(mTypeId) + "?offset=" + mOffset + "&limit="
                + MusicTopConstants.MAX_SIZE, "entries", "title", "artist", R.string.empty_chart);
    }
}
