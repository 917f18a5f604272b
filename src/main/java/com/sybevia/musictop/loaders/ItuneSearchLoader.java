/*
 * Fetches one page of iTunes song search results through the chart server and maps each track name
 * and artist name to a song.
 */
package com.sybevia.musictop.loaders;

import android.content.Context;
import android.net.Uri;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.model.Result;
import com.sybevia.musictop.utils.MusicTopConstants;

/**
 * ITUNE_COUNT songs from offset of the iTunes search for query, without video ids.
 */
public class ItuneSearchLoader extends ServerLoader<Result> {
    private final String mQuery;
    private final int mOffset;

    public ItuneSearchLoader(Context context, String query, int offset) {
        super(context);
        mQuery = query;
        mOffset = offset;
    }

    @Override
    public Result loadInBackground() {
        // The query is URL-encoded; offset picks where the page starts and ITUNE_COUNT how many
        // songs it holds.
        return loadSongs("/search?media=music&entity=song&term=" + Uri.encode(mQuery) + "&limit="
                + MusicTopConstants.ITUNE_COUNT + "&offset=" + mOffset, "results", "trackName", "artistName",
                R.string.empty_search);
    }
}
