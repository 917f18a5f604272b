/*
 * Video list activity that shows the country lists of one group in a tabbed pager and opens the
 * tab for a given country code. Both values come from string extras in the intent. setupViews runs
 * before setupActionBar because the title is the group name that setupViews reads. Video taps and
 * playback are handled by the base class.
 */
package com.sybevia.musictop.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;

import butterknife.ButterKnife;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.CountriesPagerAdapter;
import com.sybevia.musictop.utils.Utils;
import com.sybevia.musictop.widgets.SlidingTabLayout;

public class CountriesActivity extends BaseVideoListActivity {

    public static final String TAG = CountriesActivity.class.getSimpleName();

    public interface InitBundle {
        String COUNTRY_CODE = "country_code";
        /**
         * Callers must use these constants as keys; the literal values are what is matched,
         * whatever they spell.
         */
        String GROUP_AREA = "group_are";
    }

    private  CountriesPagerAdapter mListsAdapter;
    private String mCode;
    private String mGroupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_list);

        ButterKnife.inject(this);
        setupViews();
        setupActionBar();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        final ActionBar actionBar = delegate.getSupportActionBar();
        actionBar.setTitle(mGroupName);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    private void setupViews() {
        mCode = getIntent().getStringExtra(CountriesActivity.InitBundle.COUNTRY_CODE);
        mGroupName = getIntent().getStringExtra(CountriesActivity.InitBundle.GROUP_AREA);
        // The adapter is given the group name taken from the intent extra.
        mListsAdapter = new CountriesPagerAdapter(getFragmentManager(), this, mGroupName);
        mPager.setAdapter(mListsAdapter);

        SlidingTabLayout mTabs = (SlidingTabLayout) findViewById(R.id.tabsVideoDetails);
        mTabs.setCustomTabView(R.layout.tabstrip_item_transparent, R.id.textViewTabStripItem);
        int colorWhite = R.color.white;
        if (SettingsActivity.THEME != R.style.Theme_AppReview_DarkBlue) {
            colorWhite = Utils.resolveAttributeToResourceId(getTheme(), R.attr.colorPrimary);
        }
        mTabs.setSelectedIndicatorColors(ContextCompat
                .getColor(this, colorWhite));
        mTabs.setViewPager(mPager);

        // The adapter maps the country code from the intent to the index of its tab, and that tab
        // is shown without a scroll animation.
        int position = mListsAdapter.getSelectedIndex(mCode);
        mPager.setCurrentItem(position, false);
    }
}
