/*
 * Launches VideosActivity and reads, first, the tab labels from the strip inside tabLayoutTabs
 * and, second, the TypeModel names in the grid on the pager's current page. It reads the names
 * again after switching to tab 1 and compares each list with a fixed comma-joined string, so any
 * change in the order or text of tabs or entries fails the test.
 */
package com.sybevia.musictop;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sybevia.musictop.adapters.TabStripAdapter;
import com.sybevia.musictop.adapters.model.TypeModel;
import com.sybevia.musictop.ui.VideosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTabsYearsAndChannels() {
        VideosActivity activity = Robolectric.buildActivity(VideosActivity.class).setup().get();
        // Child 0 of the tab layout is taken as the strip that holds one view per tab; each of
        // those views is cast to TextView, so a tab with a custom non-text view would throw here.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabLayoutTabs)).getChildAt(0);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.append(((TextView) strip.getChildAt(i)).getText()).append(',');
        }
        // Every label is followed by a comma, so the expected strings end with one too.
        assertEquals("Year end,Channels,Countries,", tabs.toString());
        assertEquals("2015,2014,2013,2012,2011,2010,2009,2008,2007,2006,", names(activity));
        activity.changeCurrentTab(1);
        // Running the main loop lets the pager create and attach the page for tab 1 before names()
        // reads it.
        ShadowLooper.idleMainLooper();
        assertEquals("Billboard,Official,Soundike,MTV,", names(activity));
    }

    /**
     * Reads the fragment the TabStripAdapter reports as current, so the result follows the
     * selected tab and not page 0. It assumes that fragment's view holds gridViewTypes with
     * TypeModel items.
     */
    private static String names(VideosActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerTabs);
        View page = ((TabStripAdapter) pager.getAdapter()).getCurrentFragment().getView();
        Adapter grid = ((AdapterView<?>) page.findViewById(R.id.gridViewTypes)).getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            names.append(((TypeModel) grid.getItem(i)).name).append(',');
        }
        return names.toString();
    }
}
