/*
 * Shows the year-end lists as pager pages under a sliding tab strip. It opens at the page index
 * passed in the InitBundle.ID intent extra and uses the same theme-based indicator color rule as
 * the lists screen.
 */
package com.sybevia.musictop.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;

import butterknife.ButterKnife;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.YearEndsPagerAdapter;
import com.sybevia.musictop.utils.Utils;
import com.sybevia.musictop.widgets.SlidingTabLayout;

public class YearEndsActivity extends BaseVideoListActivity {
    public static final String TAG = YearEndsActivity.class.getSimpleName();
    private YearEndsPagerAdapter mListsAdapter;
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
        actionBar.setTitle(R.string.tab_yearend);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void setupViews() {
        // The extra is a page index. For example, "id" = 3 opens the fourth page, and a missing
        // extra opens page 0.
        selectedPosition = getIntent().getIntExtra(InitBundle.ID, 0);
        mListsAdapter = new YearEndsPagerAdapter(getFragmentManager(), this);
        mPager.setAdapter(mListsAdapter);

        SlidingTabLayout mTabs = (SlidingTabLayout) findViewById(R.id.tabsVideoDetails);
        mTabs.setCustomTabView(R.layout.tabstrip_item_transparent, R.id.textViewTabStripItem);

        int colorRes = R.color.white;
        // The dark blue theme keeps a white indicator. Other themes use the color resolved from
        // colorPrimary.
        if (SettingsActivity.THEME != R.style.Theme_AppReview_DarkBlue) {
            colorRes = Utils.resolveAttributeToResourceId(getTheme(), R.attr.colorPrimary);
        }
        mTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, colorRes));

        mTabs.setViewPager(mPager);
        // The page is chosen after the tab strip is bound, so the strip follows it. Passing false
        // jumps to the page without a scroll animation.
        mPager.setCurrentItem(selectedPosition, false);
    }

    /**
     * Holds the intent extra key that callers use to pass the starting page index.
     */
    public interface InitBundle {
        public static final String ID = "id";
    }
}
