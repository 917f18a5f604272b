/*
 * Tests the favourites and playlists screen and the content provider behind it. Before each test,
 * seed() writes through the ContentResolver one favourite f1, the lists Pop (order 1) and Rock
 * (order 0), and item v1 in Rock. Tests then either query the provider directly, or start
 * PlayListsActivity and work its menus, dialogs and row popup. Tab titles are read from the tab
 * strip and page titles from each page's grid. Dialogs are settled with
 * ShadowLooper.idleMainLooper and grid contents with TestUtil.waitFor.
 */
package com.sybevia.musictop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sybevia.musictop.adapters.ListsPagerAdapter;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.provider.MusicTopContract.Favorite;
import com.sybevia.musictop.provider.MusicTopContract.PLayListItems;
import com.sybevia.musictop.provider.MusicTopContract.PlayLists;
import com.sybevia.musictop.provider.MusicTopDatabase;
import com.sybevia.musictop.ui.PlayListsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private ContentResolver cr;
    /**
     * Kept so stop() can take the activity through pause, stop and destroy; it stays null in tests
     * that use only the provider.
     */
    private ActivityController<PlayListsActivity> ctl;
    private PlayListsActivity a;

    @Before
    public void seed() {
        cr = RuntimeEnvironment.getApplication().getContentResolver();
        cr.insert(Favorite.CONTENT_URI, video(Favorite.VIDEO_ID, "f1", "Fav Song"));
        addList("Pop", 1);
        addList("Rock", 0);
        addItem("v1", "Rock");
    }

    @After
    public void stop() {
        if (ctl != null) ctl.pause().stop().destroy();
    }

    /**
     * key picks the video-id column, so one helper fills both favourite rows and list-item rows.
     * The TITLE and AUTHOR keys from Favorite are also used for list items.
     */
    private static ContentValues video(String key, String id, String title) {
        ContentValues v = new ContentValues();
        v.put(key, id);
        v.put(Favorite.TITLE, title);
        v.put(Favorite.AUTHOR, "Artist");
        return v;
    }

    private void addList(String name, int order) {
        ContentValues v = new ContentValues();
        v.put(PlayLists.PLAYLIST_ID, name);
        v.put(PlayLists.NAME, name);
        v.put(PlayLists.ORDER, order);
        cr.insert(PlayLists.CONTENT_URI, v);
    }

    private void addItem(String videoId, String listId) {
        ContentValues v = video(PLayListItems.VIDEO_ID, videoId, "Song " + videoId);
        // The test of buildListsWithListItemUri expects this id to be "v1-Rock" for v1 in Rock.
        v.put(PLayListItems.PLAYLIST_ITEM_ID, PLayListItems.generateListItemId(videoId, listId));
        v.put(PLayListItems.PLAYLIST_ID, listId);
        cr.insert(PLayListItems.CONTENT_URI, v);
    }

    /**
     * Returns one column as strings in cursor order; with sort null the provider's default order
     * applies.
     */
    private List<String> column(Uri uri, String col, String sort) {
        List<String> out = new ArrayList<>();
        Cursor c = cr.query(uri, new String[]{col}, null, null, sort);
        while (c.moveToNext()) out.add(c.getString(0));
        c.close();
        return out;
    }

    private void start() {
        ctl = Robolectric.buildActivity(PlayListsActivity.class).setup();
        a = ctl.get();
    }

    private ViewGroup strip() {
        // The first child of the tab layout is the strip that holds one view per tab.
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabsVideoDetails)).getChildAt(0);
    }

    private List<String> tabs() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < strip().getChildCount(); i++) {
            out.add(((TextView) strip().getChildAt(i).findViewById(R.id.textViewTabStripItem)).getText().toString());
        }
        return out;
    }

    private GridView grid(int page) throws Exception {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pagerVideoDetails);
        pager.setCurrentItem(page);
        // Looks the page's fragment up by the "android:switcher:<pager id>:<item id>" tag that a
        // FragmentPagerAdapter gives it, then waits for its view because the fragment is created
        // after setCurrentItem.
        String tag = "android:switcher:" + R.id.pagerVideoDetails + ":"
                + ((ListsPagerAdapter) pager.getAdapter()).getItemId(page);
        TestUtil.waitFor(() -> a.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return (GridView) a.getFragmentManager().findFragmentByTag(tag).getView().findViewById(android.R.id.list);
    }

    private void assertPage(int page, String... titles) throws Exception {
        GridView grid = grid(page);
        // Titles must match in order. With no titles given, it waits for an empty grid.
        TestUtil.waitFor(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < grid.getCount(); i++) shown.add(((YoutubeModel) grid.getItemAtPosition(i)).title);
            return shown.equals(Arrays.asList(titles));
        });
    }

    private AlertDialog menu(int itemId) {
        shadowOf(a).clickMenuItem(itemId);
        // Idling lets the menu action show its dialog before the latest dialog is fetched.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void positive(AlertDialog d, String text) {
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private PopupMenu popup(int page) throws Exception {
        GridView grid = grid(page);
        // Waits until rows are laid out, since the popup button lives in the first row.
        TestUtil.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.imageButtonMenu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private AlertDialog listsDialog(int page) throws Exception {
        PopupMenu p = popup(page);
        // The item listener is called directly instead of through a shown popup.
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(R.id.menu_action_add_list));
        ShadowLooper.idleMainLooper();
        assertNotNull(a.getFragmentManager().findFragmentByTag("ManageListsDialogFragment"));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void screenShowsFavoritesThenListsInOrder() throws Exception {
        start();
        // Favorites comes first, then the lists by ORDER, so Rock (0) comes before Pop (1).
        assertEquals(Arrays.asList("Favorites", "Rock", "Pop"), tabs());
        assertPage(0, "Fav Song");
        assertPage(1, "Song v1");
        assertPage(2);
    }

    @Test
    public void addListFromMenu() throws Exception {
        start();
        // A name of only a space is refused with the empty-name toast. Adding "Rock" again gives
        // no second tab; Rock moves to the end.
        positive(menu(R.id.menu_action_lists_add), " ");
        assertEquals(a.getString(R.string.list_name_empty), ShadowToast.getTextOfLatestToast());
        positive(menu(R.id.menu_action_lists_add), "Jazz");
        assertEquals(Arrays.asList("Favorites", "Rock", "Pop", "Jazz"), tabs());
        positive(menu(R.id.menu_action_lists_add), "Rock");
        assertEquals(Arrays.asList("Favorites", "Pop", "Jazz", "Rock"), tabs());
    }

    @Test
    public void reorderListsFromMenu() throws Exception {
        start();
        AlertDialog d = menu(R.id.menu_action_lists_reorder);
        ListView list = (ListView) shadowOf(d).getView();
        TestUtil.waitFor(() -> list.getCount() == 2);
        // Clicking row 1 and confirming leaves ORDER 0 for Pop and 1 for Rock (sorted by name), so
        // the tabs now read Pop, Rock.
        list.performItemClick(null, 1, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("0", "1"), column(PlayLists.CONTENT_URI, PlayLists.ORDER, PlayLists.NAME));
        assertEquals(Arrays.asList("Favorites", "Pop", "Rock"), tabs());
    }

    @Test
    public void manageListRenamesOrDeletes() throws Exception {
        start();
        // The first click on tab 1 only selects it and opens no dialog; a second click on the
        // selected tab opens the manage dialog with the list name filled in.
        strip().getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(a.getFragmentManager().findFragmentByTag("PlayListManageDialogFragment"));
        strip().getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rock", ((EditText) shadowOf(d).getView()).getText().toString());
        // An empty name is refused with a toast. The rename that follows goes through the menu,
        // which opens the same dialog for the current list.
        positive(d, "");
        assertEquals(a.getString(R.string.list_name_empty), ShadowToast.getTextOfLatestToast());
        positive(menu(R.id.menu_action_manage_lists), "Blues");
        assertEquals(Arrays.asList("Favorites", "Blues", "Pop"), tabs());
        // The neutral button deletes the current list, and its items go with it: the item table
        // ends up empty.
        menu(R.id.menu_action_manage_lists).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Favorites", "Pop"), tabs());
        assertEquals(0, column(PLayListItems.CONTENT_URI, PLayListItems.VIDEO_ID, null).size());
    }

    @Test
    public void popupAddsFavoriteOrOpensListsDialog() throws Exception {
        start();
        PopupMenu p = popup(1);
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(R.id.menu_action_add_favorite));
        // Adding v1 as a favourite puts it after f1 in DATE_ADD order, and the favourites page
        // shows both.
        assertEquals(Arrays.asList("f1", "v1"), column(Favorite.CONTENT_URI, Favorite.VIDEO_ID, Favorite.DATE_ADD));
        assertPage(0, "Fav Song", "Song v1");
        listsDialog(1);
    }

    @Test
    public void listsDialogChecksAndStoresListItems() throws Exception {
        start();
        ListView lists = listsDialog(1).getListView();
        // The dialog lists both lists in tab order; only Rock, index 0, holds v1 and is checked.
        assertEquals(2, lists.getCount());
        assertTrue(lists.isItemChecked(0));
        assertFalse(lists.isItemChecked(1));
        // Checking Pop adds v1 to it. Unchecking Rock in a fresh dialog removes v1, which leaves
        // page 1 empty.
        lists.performItemClick(null, 1, 1);
        assertPage(2, "Song v1");
        listsDialog(1).getListView().performItemClick(null, 0, 0);
        assertPage(1);
    }

    @Test
    public void listsDialogSaysWhenThereIsNoList() throws Exception {
        // With no lists at all, the dialog shows a message instead of a list.
        cr.delete(PlayLists.CONTENT_URI, null, null);
        start();
        assertEquals(a.getString(R.string.lists_none), shadowOf(listsDialog(0)).getMessage().toString());
    }

    @Test
    public void withListItemJoinsListsByVideoPrefix() {
        addItem("w1", "Pop");
        // Every list comes back, sorted by order then name. The item-id column is filled only
        // where v1 is in that list, so w1 in Pop does not match and Pop's value is null.
        Cursor c = cr.query(PlayLists.buildListsWithListItemUri("v1"), new String[]{PlayLists.NAME,
                PLayListItems.PLAYLIST_ITEM_ID}, null, null, PlayLists.SORT_ORDER_THEN_NAME);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("v1-Rock", c.getString(1));
        c.moveToNext();
        assertTrue(c.isNull(1));
        c.close();
    }

    @Test
    public void repeatedFavoriteKeptOnceAndListIdReplaced() {
        // Inserting a favourite that already exists returns null and keeps the first title.
        // Inserting a list whose PLAYLIST_ID exists replaces that row rather than adding one.
        assertNull(cr.insert(Favorite.CONTENT_URI, video(Favorite.VIDEO_ID, "f1", "Other")));
        assertEquals(Arrays.asList("Fav Song"), column(Favorite.CONTENT_URI, Favorite.TITLE, null));
        ContentValues v = new ContentValues();
        v.put(PlayLists.PLAYLIST_ID, "Rock");
        v.put(PlayLists.NAME, "Rock 2");
        cr.insert(PlayLists.CONTENT_URI, v);
        assertEquals(Arrays.asList("Pop", "Rock 2"), column(PlayLists.CONTENT_URI, PlayLists.NAME, PlayLists.NAME));
    }

    @Test
    public void favoriteItemUriReadsAndDeletesOnlyThatVideo() {
        cr.insert(Favorite.CONTENT_URI, video(Favorite.VIDEO_ID, "f2", "Other"));
        // The item URI narrows both the query and the delete to the one video; f2 is left.
        assertEquals(Arrays.asList("f1"), column(Favorite.buildFavoriteItemUri("f1"), Favorite.VIDEO_ID, null));
        assertEquals(1, cr.delete(Favorite.buildFavoriteItemUri("f1"), null, null));
        assertEquals(Arrays.asList("f2"), column(Favorite.CONTENT_URI, Favorite.VIDEO_ID, null));
    }

    @Test
    public void upgradeEndsTheTransactionItBegins() {
        MusicTopDatabase helper = new MusicTopDatabase(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Runs the full upgrade from version 0 and checks that no transaction is left open
        // afterwards.
        helper.onUpgrade(db, 0, MusicTopDatabase.DATABASE_VERSION);
        assertFalse(db.inTransaction());
        helper.close();
    }

    @Test
    public void bulkInsertOfUnknownUriRollsBackWhole() {
        ContentValues[] values = {video(Favorite.VIDEO_ID, "f2", "A"), video(Favorite.VIDEO_ID, "f3", "B")};
        try {
            // bulkInsert on this URI must throw UnsupportedOperationException. Only the seeded
            // favourite remains afterwards, so neither value was stored.
            cr.bulkInsert(Favorite.CONTENT_URI, values);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        assertEquals(1, column(Favorite.CONTENT_URI, Favorite.VIDEO_ID, null).size());
    }
}
