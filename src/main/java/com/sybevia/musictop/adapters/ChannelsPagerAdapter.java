/*
 * Pages the fixed channel chart types of MusicTopContract.DATA_CHANNELS through the base pager,
 * one ranking page per channel.
 */
package com.sybevia.musictop.adapters;

import android.app.FragmentManager;
import android.content.Context;

import com.sybevia.musictop.provider.MusicTopContract;

public class ChannelsPagerAdapter extends BaseRankingSearchPagerAdapter {

    public ChannelsPagerAdapter(FragmentManager fm, Context context) {
        super(fm, MusicTopContract.DATA_CHANNELS);
    }
}
