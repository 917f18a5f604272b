/*
 * Main screen: a navigation drawer plus three tabs (year end, channels, countries) in a ViewPager
 * with a sliding tab strip. onCreate sets up the action bar and the drawer, runs a one-step
 * preference upgrade, builds the tabs, and then picks the first tab from an intent extra or
 * DisplaySettings.getLastShowsTabPosition. The inner adapter saves every selected page position to
 * the default shared preferences. A new intent picks the tab again. The search menu item opens
 * SearchsActivity. On start, the drawer is opened if AppSettings says it has not been seen.
 */
package com.sybevia.musictop.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.TabStripAdapter;
import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.settings.AppSettings;
import com.sybevia.musictop.settings.DisplaySettings;
import com.sybevia.musictop.ui.fragment.TabChannelsFragment;
import com.sybevia.musictop.ui.fragment.TabCountriesFragment;
import com.sybevia.musictop.ui.fragment.TabYearEndFragment;
import com.sybevia.musictop.utils.Utils;
import com.sybevia.musictop.widgets.SlidingTabLayout;

public class VideosActivity extends BaseTopActivity {
    protected static final String TAG = "VideosActivity";

    /**
     * Id of the year end loader
     */
    public static final int YEAR_END_LOADER_ID = 100;

    /**
     * Id of the country loader
     */
    public static final int COUNTRY_LOADER_ID = 101;

    /**
     * Id of the channels loader
     */
    public static final int CHANNELS_LOADER_ID = 102;


    private SearchView searchView;
    private ViewPager mViewPager;
    private ShowsTabPageAdapter mTabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.s_activity_tabs_drawer);

        setupActionBar();
        setupNavDrawer();
        onUpgrade();
        setupViews();
        // This must run after setupViews, because it sets the current item on mViewPager once the
        // tabs exist.
        setInitialTab(getIntent().getExtras());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.videos_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;

        if (item.getItemId() == R.id.menu_search) {
            // Opens the search screen and records a "Search" tracking action.
            startActivity(new Intent(this, SearchsActivity.class));
            fireTrackerEvent("Search");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.app_name);
    }

    private void setupViews() {
        mViewPager = (ViewPager) findViewById(R.id.viewPagerTabs);
        mTabsAdapter = new ShowsTabPageAdapter(getFragmentManager(), this, mViewPager,
                (SlidingTabLayout) findViewById(R.id.tabLayoutTabs));
        mTabsAdapter.addTab(R.string.tab_yearend, TabYearEndFragment.class, null);
        mTabsAdapter.addTab(R.string.tab_channels, TabChannelsFragment.class, null);
        mTabsAdapter.addTab(R.string.tab_countries, TabCountriesFragment.class, null);
        mTabsAdapter.notifyTabsChanged();
    }

    private void setInitialTab(Bundle intentExtras) {
        int defaultTab;
        if (intentExtras != null) {
            // If the extras hold SELECTED_TAB, that value wins; for example, 2 selects the third
            // tab added, countries. If the key is missing, the last saved position is used.
            defaultTab = intentExtras.getInt(DisplaySettings.InitBundle.SELECTED_TAB, DisplaySettings.getLastShowsTabPosition(this));
        } else {
            defaultTab = DisplaySettings.getLastShowsTabPosition(this);
        }
        // ViewPager clamps an index that is out of range to the valid tab range.
        mViewPager.setCurrentItem(defaultTab);
    }

    /**
     * Lets other code switch the visible tab directly, without touching the saved preferences or
     * the intent.
     */
    public void changeCurrentTab(int tabPosition) {
        mViewPager.setCurrentItem(tabPosition);
    }

    @Override
    protected void onStart() {
        super.onStart();

        setDrawerSelectedItem(2);

        // Open drawer if it was never opened before
        if (!AppSettings.hasSeenNavDrawer(this)) {
            openNavDrawer();

            // Stores true under "hasSeenNavDrawer" with apply(), which writes asynchronously. The
            // check above only skips the drawer on later starts if it reads this same key.
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putBoolean("hasSeenNavDrawer", true).apply();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When a new intent reaches this existing instance, its extras choose the tab again, with
        // the same fallback to the last saved position.
        setInitialTab(intent.getExtras());
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * A long press on back is consumed by returning true. Every other key returns false and is
     * left to the default handling.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handled = true;
                break;

            default:
                break;
        }
        return handled;
    }

    /**
     * Only when the stored version code is below 1 does this write 1 under "oldversioncode".
     * Nothing else is migrated.
     */
    @SuppressLint("CommitPrefEdits")
    private void onUpgrade() {
        final int oldVersionCode = AppSettings.getLastVersionCode(this);
        if (oldVersionCode < 1) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor prefEditor = prefs.edit();

            prefEditor.putInt("oldversioncode", 1);
            prefEditor.apply();
        }
    }

    @Override
    protected void fireTrackerEvent(String label) {
        Utils.trackAction(this, TAG, label);
    }

    private Fragment getCurrentFragment() {
        return mTabsAdapter.getCurrentFragment();
    }

    /**
     * Page changes come through the tab strip: the constructor registers this adapter as the
     * strip's page change listener, not on the pager directly.
     */
    public static class ShowsTabPageAdapter extends TabStripAdapter implements ViewPager.OnPageChangeListener {
        private SharedPreferences mPrefs;

        public ShowsTabPageAdapter(FragmentManager fm, Context context, ViewPager pager, SlidingTabLayout indicator) {
            super(fm, context, pager, indicator);

            mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            indicator.setOnPageChangeListener(this);
        }

        @Override
        public int getItemPosition(Object object) {
            // Only logs, then keeps the base class result.
            Logger.d(TAG, "getItemPosition");

            return super.getItemPosition(object);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Logger.d(TAG, "onPageScrollStateChanged");
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Logger.d(TAG, "onPageScrolled");

        }

        @Override
        public void onPageSelected(int position) {
            // Saves every selected position under KEY_LAST_ACTIVE_SHOWS_TAB with an asynchronous
            // apply(), so the value keeps the last tab shown.
            mPrefs.edit().putInt(DisplaySettings.KEY_LAST_ACTIVE_SHOWS_TAB, position).apply();
        }

    }
}
