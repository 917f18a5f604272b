/*
 * Launches the app from its launcher intent under Robolectric, with the chart server started, and
 * prints a text dump of every tab. It walks the tabs in order, waits until each tab's grid has
 * items, then prints each item. Country items print as their group and name; any other item is
 * rendered to a view and its text is collected.
 */
package com.sybevia.musictop;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sybevia.musictop.adapters.TabStripAdapter;
import com.sybevia.musictop.adapters.model.CountryModel;
import com.sybevia.musictop.ui.VideosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ChartServer;

/**
 * The README's start command: launches VideosActivity as a tap on the icon does, with the
 * stand-in server running, and prints what each tab shows. Not a test of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ChartServer server = TestUtil.startServer();
        // The activity class is read from the manifest's launcher entry, not named here;
        // asSubclass throws ClassCastException if that entry is not a VideosActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sybevia.musictop");
        VideosActivity activity = (VideosActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(VideosActivity.class), launch).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerTabs);
        System.out.println("== " + activity.getSupportActionBar().getTitle());
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            activity.changeCurrentTab(tab);
            // The condition is already true, so this makes one pass through TestUtil.waitFor
            // before the current fragment is read.
            TestUtil.waitFor(() -> true);
            final View page = ((TabStripAdapter) pager.getAdapter()).getCurrentFragment().getView();
            // Tab 2 holds its items in gridViewStream and the other tabs use gridViewTypes, as in
            // ChartsTest.tap.
            final int gridId = tab == 2 ? R.id.gridViewStream : R.id.gridViewTypes;
            // Nothing is printed for a tab until its grid holds at least one item.
            TestUtil.waitFor(() -> ((AdapterView<?>) page.findViewById(gridId)).getCount() > 0);
            System.out.println("[" + pager.getAdapter().getPageTitle(tab) + "]");
            Adapter grid = ((AdapterView<?>) page.findViewById(gridId)).getAdapter();
            for (int i = 0; i < grid.getCount(); i++) {
                Object item = grid.getItem(i);
                String shown = item instanceof CountryModel ? ((CountryModel) item).group + " / "
                        + ((CountryModel) item).name : text(grid.getView(i, null, (ViewGroup) page));
                // Rows whose views hold no text at all are left out of the dump.
                if (!shown.isEmpty()) {
                    System.out.println("  " + shown);
                }
            }
        }
        server.stop();
    }

    /**
     * Joins the text of every TextView under view, depth first and in child order, with no
     * separator. A view that is neither a TextView nor a ViewGroup gives "".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof test sits in the loop condition, so a leaf view that is not a group ends
        // the loop before its first pass.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
