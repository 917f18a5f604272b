package com.sybevia.musictop;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevia.musictop.adapters.model.TypeModel;
import com.sybevia.musictop.ui.VideosActivity;
import com.sybevia.musictop.widgets.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTabsYearsAndChannels() {
        VideosActivity activity = Robolectric.buildActivity(VideosActivity.class).setup().get();
        LinearLayout strip = (LinearLayout) ((SlidingTabLayout) activity.findViewById(R.id.tabLayoutTabs)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("Year end", ((TextView) strip.getChildAt(0)).getText().toString());
        GridView years = (GridView) activity.findViewById(R.id.gridViewTypes);
        assertEquals(10, years.getAdapter().getCount());
        assertEquals("2015", ((TypeModel) years.getAdapter().getItem(0)).name);
    }
}
