/*
 * Drives PlayListsActivity under Robolectric, with a freshly built and set-up activity for each
 * test. A test starts a playlist, either through onClickVideoItem or by tapping a grid cell, then
 * polls with TestUtil.waitFor until the YouTubePlayerFragment has handed out its player and the
 * detail views show the expected video. It then checks the player's loaded ids and play state, the
 * DraggablePanel state, the title and author texts and the favorite button's star. Favorites are
 * seeded with VideoTools.storeFavorite and read back by querying Favorite.CONTENT_URI. The view
 * helpers look ids up on mActivity at call time, so they read whatever layout the activity holds
 * after a turn().
 */
package com.sybevia.musictop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.github.pedrovgs.DraggablePanel;
import com.google.android.youtube.player.PlainYouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.provider.MusicTopContract.Favorite;
import com.sybevia.musictop.ui.PlayListsActivity;
import com.sybevia.musictop.ui.dialogs.ManageListsDialogFragment;
import com.sybevia.musictop.utils.VideoTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The controller is kept so tests can send configuration changes and drive pause, resume, stop
     * and destroy on the same activity that mActivity points to.
     */
    private ActivityController<PlayListsActivity> mController;
    private PlayListsActivity mActivity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // fragments exist before any test body runs.
        mController = Robolectric.buildActivity(PlayListsActivity.class).setup();
        mActivity = mController.get();
    }

    /**
     * Every model gets "Title <id>" and "Author <id>", so a test can tell which video the details
     * show from its id alone; for example, "b" gives "Title b" and "Author b".
     */
    private static List<YoutubeModel> videos(String... ids) {
        List<YoutubeModel> list = new ArrayList<>();
        for (String id : ids) {
            YoutubeModel m = new YoutubeModel();
            m.videoId = id;
            m.title = "Title " + id;
            m.author = "Author " + id;
            list.add(m);
        }
        return list;
    }

    /**
     * Returns null until the player fragment has reported its player, and also when the activity
     * holds no YouTubePlayerFragment; callers therefore poll it inside waitFor and do not read it
     * once.
     */
    private PlainYouTubePlayer player() {
        for (Fragment f : mActivity.getFragmentManager().getFragments()) {
            if (f instanceof YouTubePlayerFragment) return ((YouTubePlayerFragment) f).getPlayer();
        }
        return null;
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private DraggablePanel panel() {
        return (DraggablePanel) view(R.id.draggable_panel);
    }

    /**
     * Takes the top compound drawable (index 1 of start, top, end, bottom) of the favorite button
     * and returns the resource id Robolectric recorded when it was created, for comparison with
     * R.drawable.ic_star or ic_star_zero.
     */
    private int star() {
        return shadowOf(((TextView) view(R.id.buttonFavorite)).getCompoundDrawablesRelative()[1]).getCreatedFromResId();
    }

    private void waitStar(int resId) throws Exception {
        // Both conditions must hold in the same poll; otherwise waitFor fails the test after ten
        // seconds.
        TestUtil.waitFor(() -> view(R.id.buttonFavorite).isEnabled() && star() == resId);
    }

    /**
     * Calls the activity's item-click handler directly, with no grid involved. It then waits until
     * a player exists and the title view shows the given title, which by videos() is "Title " plus
     * the id at position, and returns that player.
     */
    private PlainYouTubePlayer play(List<YoutubeModel> list, int position, String title) throws Exception {
        mActivity.onClickVideoItem(list, position);
        TestUtil.waitFor(() -> player() != null && title.equals(text(R.id.textViewVideoTitle)));
        return player();
    }

    // The buttons drop a click that comes before the main loop has run since the last one.
    private void click(int id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void turn(String qualifiers) {
        // Qualifiers such as "land" or "port" replace the resource configuration, and
        // configurationChange then delivers it to the activity through the controller.
        RuntimeEnvironment.setQualifiers(qualifiers);
        mController.configurationChange();
    }

    private boolean isFavorite(String id) {
        // The id goes in as a bound selection argument, so characters like "&", spaces or "Ü" need
        // no escaping. Try-with-resources closes the cursor even when the count is read first.
        try (Cursor c = mActivity.getContentResolver().query(Favorite.CONTENT_URI, null,
                Favorite.VIDEO_ID + "=?", new String[]{id}, null)) {
            return c.getCount() > 0;
        }
    }

    @Test
    public void tapOpensPanelOnTappedVideoAndSecondTapReusesIt() throws Exception {
        // Three favorites are stored before the grid is read, so the adapter is expected to reach
        // exactly three cells once loading finishes.
        for (YoutubeModel m : videos("a", "b", "c")) VideoTools.get(mActivity).storeFavorite(m, true);
        GridView grid = (GridView) view(android.R.id.list);
        TestUtil.waitFor(() -> grid.getAdapter().getCount() == 3);
        assertFalse(panel().isShown());
        // Running the main loop lets the grid lay out its cells, so getChildAt(1) returns the view
        // for "b".
        ShadowLooper.idleMainLooper();
        View cell = grid.getChildAt(1);
        assertEquals("Title b", ((TextView) cell.findViewById(R.id.textViewTitle)).getText().toString());
        // Tapping position 1 of ["a","b","c"] is expected to load ids from the tapped video to the
        // end, ["b","c"], and to start playing at once.
        grid.performItemClick(cell, 1, 1);
        TestUtil.waitFor(() -> player() != null && view(R.id.buttonFavorite).isEnabled());
        PlainYouTubePlayer player = player();
        assertEquals(Arrays.asList("b", "c"), player.getVideoIds());
        assertTrue(player.isPlaying());
        assertTrue(panel().isShown() && panel().isMaximized());
        assertEquals("Title b", text(R.id.textViewVideoTitle));
        assertEquals("Author b", text(R.id.textViewVideoAuthor));
        // "b" was stored as a favorite above, so the filled star is expected.
        assertEquals(R.drawable.ic_star, star());

        // Playing while the panel is minimized must reuse the same player and maximize the panel
        // again. Position 2 of ["x","y","z"] leaves only ["z"] to load, and "z" is not a favorite,
        // so the empty star is expected.
        panel().minimize();
        assertSame(player, play(videos("x", "y", "z"), 2, "Title z"));
        assertEquals(Arrays.asList("z"), player.getVideoIds());
        assertEquals("Author z", text(R.id.textViewVideoAuthor));
        waitStar(R.drawable.ic_star_zero);
        assertTrue(panel().isMaximized());
    }

    @Test
    public void nextAndPreviousMoveDetails() throws Exception {
        // Only "c" is a favorite, so the star goes empty for "b", stays unasserted for "d", and
        // must fill again on returning to "c".
        VideoTools.get(mActivity).storeFavorite(videos("c").get(0), true);
        PlainYouTubePlayer player = play(videos("a", "b", "c", "d"), 1, "Title b");
        waitStar(R.drawable.ic_star_zero);
        player.next();
        // Details are asserted right after next() with no wait, so they must follow the player's
        // callbacks within the same call.
        assertEquals("Title c", text(R.id.textViewVideoTitle));
        player.next();
        assertEquals("Author d", text(R.id.textViewVideoAuthor));
        player.previous();
        assertEquals("Title c", text(R.id.textViewVideoTitle));
        waitStar(R.drawable.ic_star);
    }

    @Test
    public void backMinimizesThenGoesBackAndClosingPauses() throws Exception {
        PlainYouTubePlayer player = play(videos("a", "b"), 0, "Title a");
        // The first back press only minimizes the panel; playback continues and the activity stays
        // open.
        mActivity.onBackPressed();
        assertTrue(panel().isMinimized());
        assertTrue(player.isPlaying());
        assertFalse(mActivity.isFinishing());
        // Closing to either side pauses playback, and maximizing from a closed state resumes it.
        panel().closeToLeft();
        assertFalse(player.isPlaying());
        panel().maximize();
        assertTrue(player.isPlaying());
        panel().closeToRight();
        assertFalse(player.isPlaying());
        // With the panel closed, back no longer goes to the panel and finishes the activity; the
        // controller then runs the remaining lifecycle steps.
        mActivity.onBackPressed();
        assertTrue(mActivity.isFinishing());
        mController.pause().stop().destroy();
    }

    @Test
    public void landscapeGoesFullscreenAndBackClosesPanel() throws Exception {
        PlainYouTubePlayer player = play(videos("a", "b"), 0, "Title a");
        panel().minimize();
        // Turning to landscape with a minimized panel must maximize it, switch the player to
        // fullscreen and hide root_layout; turning back to portrait undoes the fullscreen and
        // shows root_layout again.
        turn("land");
        assertTrue(player.isFullscreen());
        assertTrue(panel().isMaximized());
        assertEquals(View.GONE, view(R.id.root_layout).getVisibility());
        turn("port");
        assertFalse(player.isFullscreen());
        assertEquals(View.VISIBLE, view(R.id.root_layout).getVisibility());
        turn("land");
        // In landscape, back must leave fullscreen, close the panel to the left and pause, without
        // finishing the activity.
        mActivity.onBackPressed();
        assertFalse(player.isFullscreen());
        assertTrue(panel().isClosedAtLeft());
        assertFalse(player.isPlaying());
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void starAddListAndStoreButtons() throws Exception {
        // An id containing "&", spaces and a non-ASCII letter checks that the id and title reach
        // the content provider, the dialog arguments and the store URLs unchanged.
        play(videos("Rock & Roll Ü"), 0, "Title Rock & Roll Ü");
        waitStar(R.drawable.ic_star_zero);
        click(R.id.buttonFavorite);
        assertEquals(R.drawable.ic_star, star());
        assertTrue(isFavorite("Rock & Roll Ü"));
        // Switching to another video and back checks that the star is reloaded from the stored
        // favorites and not kept from the last click.
        play(videos("x"), 0, "Title x");
        waitStar(R.drawable.ic_star_zero);
        play(videos("Rock & Roll Ü"), 0, "Title Rock & Roll Ü");
        waitStar(R.drawable.ic_star);
        click(R.id.buttonFavorite);
        assertEquals(R.drawable.ic_star_zero, star());
        assertFalse(isFavorite("Rock & Roll Ü"));

        // The list dialog must be opened with the id of the video currently playing, passed under
        // ManageListsDialogFragment.InitBundle.VIDEO_ID.
        click(R.id.buttonAddList);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Fragment dialog = mActivity.getFragmentManager().findFragmentByTag("ManageListsDialogFragment");
        assertEquals("Rock & Roll Ü", dialog.getArguments().getString(ManageListsDialogFragment.InitBundle.VIDEO_ID));

        // Each store button must start an ACTION_VIEW intent whose data holds the title, encoded
        // by Uri.encode, as a query value between "=" and "&". For example, "Rock & Roll" encodes
        // as "Rock%20%26%20Roll".
        for (int id : new int[]{R.id.buttonWatchItune, R.id.buttonWatchAmazon}) {
            click(id);
            Intent intent = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.getDataString().contains("=" + Uri.encode("Title Rock & Roll Ü") + "&"));
        }
    }

    @Test
    public void adBannersStayHidden() throws Exception {
        PlainYouTubePlayer player = play(videos("a", "b"), 0, "Title a");
        // The pause and resume cycle plus a minute of main-loop time let any delayed work
        // scheduled by the activity run. Both banners must still be GONE afterwards, and the
        // player must still respond.
        mController.pause().resume();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(View.GONE, view(R.id.ads_banner_folder).getVisibility());
        assertEquals(View.GONE, view(R.id.startAppBanner).getVisibility());
        player.next();
        assertEquals("Title b", text(R.id.textViewVideoTitle));
    }
}
