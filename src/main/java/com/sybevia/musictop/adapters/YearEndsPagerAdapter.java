/*
 * Pages the fixed year-end chart types of MusicTopContract.DATA_YEAR_END through the base pager,
 * one ranking page per year.
 */
package com.sybevia.musictop.adapters;

import android.app.FragmentManager;
import android.content.Context;

import com.sybevia.musictop.provider.MusicTopContract;

public class YearEndsPagerAdapter extends BaseRankingSearchPagerAdapter {

    public YearEndsPagerAdapter(FragmentManager fm, Context context) {
        super(fm, MusicTopContract.DATA_YEAR_END);
    }
}
