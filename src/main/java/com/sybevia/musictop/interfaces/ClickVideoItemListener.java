/*
 * Callback for a tapped video, given either a lone video id or a whole list and the tapped index.
 */
package com.sybevia.musictop.interfaces;

import com.sybevia.musictop.adapters.model.YoutubeModel;

import java.util.List;

public interface ClickVideoItemListener {
    void onClickVideoItem(String videoId);

    void onClickVideoItem(List<YoutubeModel> playList, int position);
}
