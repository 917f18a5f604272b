/*
 * Carries a loader's videos, starting as an empty list, together with the string resource shown
 * when that list stays empty.
 */
package com.sybevia.musictop.adapters.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a video loader delivers: never null, and emptyTextResId is shown when results is empty.
 */
public class Result {
    public List<YoutubeModel> results = new ArrayList<YoutubeModel>();
    public int emptyTextResId;

    public Result(int emptyTextResId) {
        this.emptyTextResId = emptyTextResId;
    }
}
