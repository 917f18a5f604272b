/*
 * Tests the chart, country and search screens from end to end under Robolectric. Each test starts
 * the ChartServer and builds VideosActivity. Each step taps a grid item, reads the intent that
 * VideosActivity started and builds the activity it names. Page contents are checked by comparing
 * sets of video ids, always inside TestUtil.waitFor because results come in after the call.
 * Failure cases point the server URL preference at a port where nothing listens, then restore
 * mUrl.
 */
package com.sybevia.musictop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevia.musictop.adapters.model.CountryModel;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.settings.AppSettings;
import com.sybevia.musictop.ui.ChannelsActivity;
import com.sybevia.musictop.ui.CountriesActivity;
import com.sybevia.musictop.ui.SearchsActivity;
import com.sybevia.musictop.ui.VideosActivity;
import com.sybevia.musictop.ui.YearEndsActivity;
import com.sybevia.musictop.ui.fragment.BaseRankingSearchFragment;
import com.sybevia.musictop.ui.fragment.ItuneSearchFragment;
import com.sybevia.musictop.ui.fragment.TabChannelsFragment;
import com.sybevia.musictop.ui.fragment.TabCountriesFragment;
import com.sybevia.musictop.ui.fragment.TabYearEndFragment;
import com.sybevia.musictop.ui.fragment.YoutubeSearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.ChartServer;

/** The chart and search jobs, from VideosActivity as a user taps, against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    /**
     * Started before each test and stopped after it.
     */
    private ChartServer mServer;
    /**
     * The server URL that AppSettings reports once the server is up, kept so a test that swaps in
     * a closed URL can put it back.
     */
    private String mUrl;
    /**
     * The launching screen; tap and open read the activities it started.
     */
    private VideosActivity mVideos;

    @Before
    public void setUp() throws Exception {
        mServer = TestUtil.startServer();
        mUrl = AppSettings.getServerUrl(RuntimeEnvironment.getApplication());
        mVideos = Robolectric.buildActivity(VideosActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void yearPageShowsFoundEntriesPageByPageOrItsEmptyText() throws Exception {
        // Tab 0, position 0 opens YearEndsActivity on page 0, which shows chart "2015".
        Fragment page = page(tap(0, TabYearEndFragment.class, 0, YearEndsActivity.class), "2015", 0);
        // The first page holds 19 entries; after load more the page holds 25 and the button hides
        // because nothing is left to load.
        TestUtil.waitFor(() -> ids(page).size() == 19);
        assertFalse(ids(page).contains("9a9SkpXz9w3"));
        View more = page.getView().findViewById(R.id.buttonLoadMore);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        TestUtil.waitFor(() -> ids(page).size() == 25 && ids(page).contains("ws8phP9nhFy"));
        assertEquals(View.GONE, more.getVisibility());
        // Swiped two pages away the page loses its view; back, it shows the first page again.
        ViewPager pager = (ViewPager) page.getActivity().findViewById(R.id.pagerVideoDetails);
        // smoothScroll false switches pages at once, so page 0 is dropped and built again without
        // waiting for an animation.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        // Back at 19 entries, so the second page loaded earlier is not kept.
        TestUtil.waitFor(() -> ids(page).size() == 19);

        // Position 9 is chart "2006", which has no entries, so only the empty view's text shows.
        Fragment empty = page(tap(0, TabYearEndFragment.class, 9, YearEndsActivity.class), "2006", 9);
        TestUtil.waitFor(() -> shownEmpty(empty).equals("No chart for this one yet"));
    }

    @Test
    public void channelPageShowsItsChart() throws Exception {
        // Set equality checks which videos are shown but not their order.
        Fragment page = page(tap(1, TabChannelsFragment.class, 2, ChannelsActivity.class), "soundike", 2);
        TestUtil.waitFor(() -> ids(page).equals(set("lHUvTCQCyEZ", "wIScGebcy8F", "VOqg6YYZYn9", "5KXSc7Tvo_h",
                "yVmihA_2O76", "cXQLioDnkHI", "ws8phP9nhFy", "BKqFYY_kv5Z")));
    }

    @Test
    public void countriesLoadAgainOnPullAndOpenTheirGroupOnTheTappedOne() throws Exception {
        // The closed URL is set before tab 2 opens, so the first countries load fails and the grid
        // stays empty.
        setUrl(closedUrl());
        mVideos.changeCurrentTab(2);
        View tab = find(mVideos, TabCountriesFragment.class, null).getView();
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipeRefreshLayoutStream);
        TestUtil.waitFor(() -> !swipe.isRefreshing());
        AdapterView<?> grid = tab.findViewById(R.id.gridViewStream);
        assertEquals(0, grid.getCount());
        // An empty grid cannot scroll up, so a pull would start a refresh.
        assertFalse(swipe.canChildScrollUp());
        setUrl(mUrl);
        // The private listener field is invoked through reflection to stand for a pull gesture
        // without touch events. This depends on SwipeRefreshLayout naming the field mListener.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        TestUtil.waitFor(() -> grid.getCount() > 0 && !swipe.isRefreshing());
        // A pull refreshes only with the grid at its top; scrolled down it drags the grid back up.
        assertFalse(swipe.canChildScrollUp());
        // Selecting the last item scrolls the grid down, after which canChildScrollUp turns true.
        grid.setSelection(grid.getCount() - 1);
        TestUtil.waitFor(swipe::canChildScrollUp);
        StringBuilder shown = new StringBuilder();
        int france = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            Object item = grid.getItemAtPosition(i);
            // A header row is spotted by a TextView tag on its first child. Country items are
            // checked first, so the expected string reads like "[Europe]United Kingdom,France,".
            // france stays -1 if no item has id "fr", and the tap below then fails.
            Object header = ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(0).getTag();
            if (item instanceof CountryModel) {
                shown.append(((CountryModel) item).name).append(',');
                france = ((CountryModel) item).id.equals("fr") ? i : france;
            } else if (header != null) {
                shown.append('[').append(((TextView) header).getText()).append(']');
            }
        }
        assertEquals("[America]United States,Canada,[Europe]United Kingdom,France,Germany,[Asia]Japan,Vietnam,",
                shown.toString());

        // Tapping France opens CountriesActivity for its group: the title is the group, there is
        // one page per country, and the pager starts at France's index 1.
        CountriesActivity countries = tap(2, TabCountriesFragment.class, france, CountriesActivity.class);
        assertEquals("Europe", ((Toolbar) countries.findViewById(R.id.action_bar)).getTitle());
        ViewPager pager = countries.findViewById(R.id.pagerVideoDetails);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("United Kingdom France Germany", pager.getAdapter().getPageTitle(0) + " "
                + pager.getAdapter().getPageTitle(1) + " " + pager.getAdapter().getPageTitle(2));
        Fragment page = page(countries, "fr", 1);
        TestUtil.waitFor(() -> ids(page).equals(set("R1zTOlUcR64", "QlY7Zkuvqdt", "nRH9ucAUsdM", "PtYgjmUhBel",
                "ZhyiA4uoRgn")));
    }

    @Test
    public void searchShowsItunesSongsFoundOnYoutubeAndYoutubeResults() throws Exception {
        // The search menu item starts SearchsActivity, which open() takes from mVideos' started
        // intents.
        shadowOf(mVideos).clickMenuItem(R.id.menu_search);
        SearchsActivity search = open(SearchsActivity.class);
        Fragment itunes = find(search, ItuneSearchFragment.class, null);
        Fragment youtube = find(search, YoutubeSearchFragment.class, null);
        // With an empty search bar the iTunes page already shows four songs.
        TestUtil.waitFor(() -> ids(itunes).equals(set("tDDb-xHKas1", "nRH9ucAUsdM", "9FHz5r1pY4O", "5n3_YNBDRzr")));

        EditText bar = search.findViewById(R.id.editTextSearchBar);
        // Setting the text alone runs the search, with no submit step. The YouTube results are
        // checked only after switching to page 1.
        bar.setText("PAPER");
        TestUtil.waitFor(() -> ids(itunes).equals(set("PtYgjmUhBel", "Dz_TddJ8HyS")));
        ((ViewPager) search.findViewById(R.id.pagerVideoDetails)).setCurrentItem(1);
        TestUtil.waitFor(() -> ids(youtube).equals(set("PtYgjmUhBel", "Dz_TddJ8HyS")));
        // Load-more goes on with the typed query: 36 songs hold an "e", 19 on the first page.
        bar.setText("e");
        TestUtil.waitFor(() -> ids(itunes).size() == 19);
        View more = itunes.getView().findViewById(R.id.buttonLoadMore);
        more.performClick();
        TestUtil.waitFor(() -> ids(itunes).size() == 36 && more.getVisibility() == View.GONE);
        // A query no song holds must not leave the last query's songs.
        bar.setText("paper zebra");
        // The empty text and an empty grid are both required, so songs left over from the query
        // "e" would fail the check.
        TestUtil.waitFor(() -> shownEmpty(itunes).equals("Nothing found") && ids(itunes).isEmpty());

        View clear = search.findViewById(R.id.imageButtonSearchClear);
        // The clear button shows while the bar holds text; a click empties the bar and hides the
        // button.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", bar.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void chartPageShowsNetworkErrorWithServerDownAndRetriesOnTap() throws Exception {
        // With the closed URL, the chart load fails and the empty view shows the network error.
        // After restoring mUrl, a tap on that view loads again, giving 6 entries.
        setUrl(closedUrl());
        Fragment page = page(tap(1, TabChannelsFragment.class, 3, ChannelsActivity.class), "mtv", 3);
        TestUtil.waitFor(() -> shownEmpty(page).equals("Network error, tap to try again"));
        setUrl(mUrl);
        page.getView().findViewById(R.id.emptyView).performClick();
        TestUtil.waitFor(() -> ids(page).size() == 6);
    }

    /** Taps the item at position of the tab's grid and starts the activity it asks for. */
    private <T extends Activity> T tap(int tab, Class<?> tabClass, int position, Class<T> opens) throws Exception {
        // Each call switches the tab first, so the tab's fragment exists before the grid is looked
        // up.
        mVideos.changeCurrentTab(tab);
        TestUtil.waitFor(() -> true);
        AdapterView<?> grid = find(mVideos, tabClass, null).getView()
                .findViewById(tab == 2 ? R.id.gridViewStream : R.id.gridViewTypes);
        // The position also serves as the row id, and the row view is built fresh from the
        // adapter.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return open(opens);
    }

    private <T extends Activity> T open(Class<T> opens) {
        // getNextStartedActivity removes the intent from the queue; if nothing was started it
        // returns null and this line throws.
        Intent intent = shadowOf(mVideos).getNextStartedActivity();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(opens, intent).setup().get();
    }

    /** The pager's current page, which must be position and show the chart typeId. */
    private static Fragment page(Activity activity, String typeId, int position) {
        // The pager's position is checked before the fragment is looked up by its type_id
        // argument.
        assertEquals(position, ((ViewPager) activity.findViewById(R.id.pagerVideoDetails)).getCurrentItem());
        return find(activity, BaseRankingSearchFragment.class, typeId);
    }

    private static Fragment find(Activity activity, Class<?> cls, String typeId) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // With typeId null, the first fragment of the class in getFragments() order is taken.
            if (cls.isInstance(f) && (typeId == null || typeId.equals(f.getArguments().getString("type_id")))) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " " + typeId);
    }

    private static Set<String> ids(Fragment f) {
        // Items are cast to YoutubeModel; the set drops both order and duplicate ids.
        AdapterView<?> grid = f.getView().findViewById(android.R.id.list);
        Set<String> ids = new HashSet<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            ids.add(((YoutubeModel) grid.getItemAtPosition(i)).videoId);
        }
        return ids;
    }

    private static Set<String> set(String... ids) {
        return new HashSet<String>(Arrays.asList(ids));
    }

    private static String shownEmpty(Fragment f) {
        TextView empty = f.getView().findViewById(R.id.emptyView);
        // A hidden empty view gives "", so its stale text never matches an expected message.
        return empty.getVisibility() == View.VISIBLE ? empty.getText().toString() : "";
    }

    private static void setUrl(String url) {
        // commit writes the setting synchronously, so it is stored before the next request reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AppSettings.KEY_SERVER_URL, url).commit();
    }

    private static String closedUrl() throws Exception {
        // Port 0 lets the system choose a free port. The socket closes when the try block ends, so
        // nothing listens on that port afterwards and requests to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort();
        }
    }
}
