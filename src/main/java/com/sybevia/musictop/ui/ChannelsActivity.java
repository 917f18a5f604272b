/*
 * Video list activity that shows channel lists in a tabbed pager above the draggable player of its
 * base class. The layout must be set and the views injected before setupViews, because the pager
 * comes from injection. The tab to open arrives as an int extra in the intent. Taps on videos
 * reach the base class through the listener it implements.
 */
package com.sybevia.musictop.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;

import butterknife.ButterKnife;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.BaseRankingSearchPagerAdapter;
import com.sybevia.musictop.adapters.ChannelsPagerAdapter;
import com.sybevia.musictop.utils.Utils;
import com.sybevia.musictop.widgets.SlidingTabLayout;

public class ChannelsActivity extends BaseVideoListActivity {

    public static final String TAG = ChannelsActivity.class.getSimpleName();

    /**
     * Key of the int extra that selects the tab to open when the activity starts.
     */
    public interface InitBundle {
        String ID = "id";
    }

    private BaseRankingSearchPagerAdapter mListsAdapter;
    private int selectedPosition = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_list);

        ButterKnife.inject(this);

        setupActionBar();
        setupViews();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        final ActionBar actionBar = delegate.getSupportActionBar();
        actionBar.setTitle(R.string.tab_channels);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    protected void setupViews() {
        // A missing extra gives 0, the first tab.
        selectedPosition = getIntent().getIntExtra(ChannelsActivity.InitBundle.ID, 0);
        mListsAdapter = new ChannelsPagerAdapter(getFragmentManager(), this);
        mPager.setAdapter(mListsAdapter);

        SlidingTabLayout mTabs = (SlidingTabLayout) findViewById(R.id.tabsVideoDetails);
        mTabs.setCustomTabView(R.layout.tabstrip_item_transparent, R.id.textViewTabStripItem);
        // Holds a color resource id, not a color. For any theme other than DarkBlue it is replaced
        // by the resource the theme's colorPrimary points to, and ContextCompat.getColor then
        // turns it into the actual color.
        int colorWhite = R.color.white;
        if (SettingsActivity.THEME != R.style.Theme_AppReview_DarkBlue) {
            colorWhite = Utils.resolveAttributeToResourceId(getTheme(), R.attr.colorPrimary);
        }
        mTabs.setSelectedIndicatorColors(ContextCompat
                .getColor(this, colorWhite));
        // The pager must already have its adapter, because the tab strip builds its tabs from it.
        mTabs.setViewPager(mPager);

        // Passing false jumps straight to the requested tab with no scroll animation.
        mPager.setCurrentItem(selectedPosition, false);
    }
}
