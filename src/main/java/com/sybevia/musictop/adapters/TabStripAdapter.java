/*
 * Holds tab descriptions and creates a fragment of each tab's class for the ViewPager it attaches
 * itself to in the constructor. Callers add tabs with addTab, then call notifyTabsChanged. That
 * call refreshes the pager before binding the SlidingTabLayout to it, so the strip reads the new
 * titles. setPrimaryItem records the visible fragment for getCurrentFragment.
 */
package com.sybevia.musictop.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.sybevia.musictop.widgets.SlidingTabLayout;

import java.util.ArrayList;

/**
 * Pages of fragments with a title each, shown in a ViewPager under a SlidingTabLayout.
 */
public class TabStripAdapter extends FragmentPagerAdapter {
    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    private final Context mContext;
    private final ViewPager mViewPager;
    private final SlidingTabLayout mTabLayout;
    private Fragment mCurrentFragment;

    /**
     * Everything needed to create one tab's fragment later: its class, its arguments and its title
     * string resource.
     */
    private static final class TabInfo {
        final Class<?> clss;
        final Bundle args;
        final int titleRes;

        TabInfo(Class<?> clss, Bundle args, int titleRes) {
            this.clss = clss;
            this.args = args;
            this.titleRes = titleRes;
        }
    }

    public TabStripAdapter(FragmentManager fm, Context context, ViewPager pager, SlidingTabLayout tabs) {
        super(fm);
        mContext = context;
        mViewPager = pager;
        mTabLayout = tabs;
        mViewPager.setAdapter(this);
    }

    public void addTab(int titleRes, Class<?> clss, Bundle args) {
        mTabs.add(new TabInfo(clss, args, titleRes));
    }

    /**
     * Refreshes the pages and binds the tab strip to them.
     */
    public void notifyTabsChanged() {
        notifyDataSetChanged();
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        // The fragment is created by class name with the stored arguments, which
        // Fragment.instantiate requires to be a public class with a public no-argument
        // constructor.
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(mTabs.get(position).titleRes);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = (Fragment) object;
    }

    /**
     * Returns null until the pager has set a primary page.
     */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
