/*
 * Turns a list of chart types into pager pages, one ranking fragment per type, with position n
 * using the type at index n for both the fragment's chart id and the tab title.
 */
package com.sybevia.musictop.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.sybevia.musictop.adapters.model.TypeModel;
import com.sybevia.musictop.ui.fragment.BaseRankingSearchFragment;

import java.util.List;

/**
 * A ranking page per type, in list order, titled by the type's name.
 */
public class BaseRankingSearchPagerAdapter extends FragmentPagerAdapter {
    private final List<TypeModel> mTypes;

    public BaseRankingSearchPagerAdapter(FragmentManager fm, List<TypeModel> types) {
        super(fm);
        // The list is kept as passed, not copied, so getCount reads its current size.
        mTypes = types;
    }

    @Override
    public Fragment getItem(int position) {
        return BaseRankingSearchFragment.newInstance(mTypes.get(position).id);
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTypes.get(position).name;
    }
}
