/*
 * Builds the playlists pager from a cursor over the stored lists: page 0 is always favorites and
 * page n shows cursor row n-1, so the count is rows plus one. The cursor is opened in the
 * constructor, reread by onListsChanged and closed by onCleanUp. Every lookup moves the shared
 * cursor to its row before reading.
 */
package com.sybevia.musictop.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.sybevia.musictop.R;
import com.sybevia.musictop.provider.MusicTopContract.PlayLists;
import com.sybevia.musictop.ui.fragment.FavoritesFragment;
import com.sybevia.musictop.ui.fragment.PlayListsFragment;

/**
 * The favorites page first, then a page per stored list in the lists' order.
 */
public class ListsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Column order sets the indexes read below: 0 is the row id, 1 the list id, 2 the name.
     */
    private static final String[] PROJECTION = {PlayLists._ID, PlayLists.PLAYLIST_ID, PlayLists.NAME};
    private final Context mContext;
    private Cursor mLists;

    public ListsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        mLists = query();
    }

    private Cursor query() {
        return mContext.getContentResolver().query(PlayLists.CONTENT_URI, PROJECTION, null, null,
                PlayLists.SORT_ORDER_THEN_NAME);
    }

    /**
     * Rereads the lists.
     */
    public void onListsChanged() {
        // The old cursor is closed before its replacement opens, and notifyDataSetChanged comes
        // last so the pager reads the new rows.
        onCleanUp();
        mLists = query();
        notifyDataSetChanged();
    }

    public void onCleanUp() {
        mLists.close();
    }

    /**
     * The id of the list on the page, null for the favorites page.
     */
    public String getListId(int position) {
        if (position == 0) {
            return null;
        }
        // Position 3, for example, reads cursor row 2, since the favorites page takes position 0.
        mLists.moveToPosition(position - 1);
        return mLists.getString(1);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return FavoritesFragment.newInstance();
        }
        return PlayListsFragment.newInstance(getListId(position));
    }

    @Override
    public long getItemId(int position) {
        // A list keeps its page when the order changes.
        if (position == 0) {
            return -1;
        }
        mLists.moveToPosition(position - 1);
        return mLists.getLong(0);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports itself gone, so each data change rebuilds all pages instead of
        // matching old ones.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mLists.getCount() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return mContext.getString(R.string.favorites);
        }
        mLists.moveToPosition(position - 1);
        return mLists.getString(2);
    }
}
