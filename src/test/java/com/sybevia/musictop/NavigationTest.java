/*
 * Covers VideosActivity's first-run drawer, the tab it keeps, drawer navigation, the theme
 * setting's effect on tab strip colours, and the about screen. Each activity is fully built with
 * Robolectric's setup(). Started intents are read back from the shadow rather than launched, so a
 * test builds the next activity itself from the intent it captured. Some checks depend on state
 * kept between activity instances within one test: whether the drawer has been shown, the last
 * tab, and the chosen theme.
 */
package com.sybevia.musictop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sybevia.musictop.settings.DisplaySettings;
import com.sybevia.musictop.ui.CampaignActivity;
import com.sybevia.musictop.ui.PlayListsActivity;
import com.sybevia.musictop.ui.SearchsActivity;
import com.sybevia.musictop.ui.SettingsActivity;
import com.sybevia.musictop.ui.VideosActivity;
import com.sybevia.musictop.ui.YearEndsActivity;
import com.sybevia.musictop.widgets.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static <T extends Activity> T start(Class<T> clss, Intent intent) {
        return Robolectric.buildActivity(clss, intent).setup().get();
    }

    private static boolean drawerOpen(Activity activity) {
        return ((DrawerLayout) activity.findViewById(R.id.drawer)).isDrawerOpen(GravityCompat.START);
    }

    private static int tab(Activity activity) {
        return ((ViewPager) activity.findViewById(R.id.viewPagerTabs)).getCurrentItem();
    }

    private static Intent clickDrawer(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.navDrawerList);
        // Returns null when the entry starts no activity, as entry 2 does from VideosActivity
        // itself.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensDrawerOnceAndTabIsKept() {
        VideosActivity first = start(VideosActivity.class, null);
        // The first instance opens the drawer. A tap on the strip's second tab is remembered, so
        // the next instance starts closed on tab 1, and a "selectedtab" extra overrides it.
        assertTrue(drawerOpen(first));
        ((ViewGroup) ((ViewGroup) first.findViewById(R.id.tabLayoutTabs)).getChildAt(0)).getChildAt(1).performClick();
        VideosActivity second = start(VideosActivity.class, null);
        assertFalse(drawerOpen(second));
        assertEquals(1, tab(second));
        assertEquals(2, tab(start(VideosActivity.class, new Intent().putExtra("selectedtab", 2))));
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        VideosActivity videos = start(VideosActivity.class, null);
        assertEquals(PlayListsActivity.class.getName(), clickDrawer(videos, 0).getComponent().getClassName());
        assertEquals(SearchsActivity.class.getName(), clickDrawer(videos, 1).getComponent().getClassName());
        assertNull(clickDrawer(videos, 2));
        assertEquals(SettingsActivity.class.getName(), clickDrawer(videos, 3).getComponent().getClassName());
        Intent about = clickDrawer(videos, 4);
        assertEquals(CampaignActivity.class.getName(), about.getComponent().getClassName());
        // Entry 2 from the about screen gives an intent to the charts screen; the VideosActivity
        // built from it marks entry 2 as checked.
        Intent charts = clickDrawer(start(CampaignActivity.class, about), 2);
        VideosActivity again = start(VideosActivity.class, charts);
        assertEquals(2, ((ListView) again.findViewById(R.id.navDrawerList)).getCheckedItemPosition());
    }

    private static void pickTheme(int index) {
        SettingsActivity settings = start(SettingsActivity.class, null);
        ListPreference theme = (ListPreference) settings.findPreference(DisplaySettings.KEY_THEME);
        // Clicks the theme row at its order. Idling shows the choice dialog, and the stored theme
        // value is the picked index as a string.
        settings.getListView().performItemClick(null, theme.getOrder(), 0);
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
        assertEquals(String.valueOf(index), DisplaySettings.getThemeIndex(settings));
    }

    private static int indicator(Activity activity) throws Exception {
        // Reads the private mTabStrip and its mIndicatorColors through reflection; the first
        // colour is the indicator.
        Field tabStrip = SlidingTabLayout.class.getDeclaredField("mTabStrip");
        tabStrip.setAccessible(true);
        Object tabs = tabStrip.get(activity.findViewById(R.id.tabsVideoDetails));
        Field colors = tabs.getClass().getDeclaredField("mIndicatorColors");
        colors.setAccessible(true);
        return ((int[]) colors.get(tabs))[0];
    }

    @Test
    public void pickedThemeColoursLaterTabStrips() throws Exception {
        pickTheme(1);
        PlayListsActivity lists = start(PlayListsActivity.class, null);
        // Theme 1 gives light_primary, theme 0 gives dark_primary and theme 2 gives opaque white,
        // each seen by an activity started after the pick.
        assertEquals(ContextCompat.getColor(lists, R.color.light_primary), indicator(lists));
        pickTheme(0);
        assertEquals(ContextCompat.getColor(lists, R.color.dark_primary), indicator(start(YearEndsActivity.class, null)));
        pickTheme(2);
        assertEquals(0xFFFFFFFF, indicator(start(PlayListsActivity.class, null)));
    }

    @Test
    public void aboutShowsTitleAndDrawerAndGoesBack() {
        CampaignActivity about = start(CampaignActivity.class, null);
        assertEquals(about.getString(R.string.app_name), about.getSupportActionBar().getTitle().toString());
        // The about screen shares the five-entry drawer, and the home button finishes it.
        assertEquals(5, ((ListView) about.findViewById(R.id.navDrawerList)).getAdapter().getCount());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
