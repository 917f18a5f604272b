/*
 * Shows the play lists as pages in a pager under a sliding tab strip, and lets the user add,
 * reorder or manage lists from the menu, or manage a list by tapping the tab that is already
 * selected. ListsPagerAdapter supplies the pages and list ids. When lists change, through
 * onListsChanged or a ListsChangedEvent on the default EventBus, the adapter reloads and the tab
 * strip is bound to the pager again. Events reach the activity only between onStart and onStop,
 * and the adapter is cleaned up in onDestroy.
 */
package com.sybevia.musictop.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.ListsPagerAdapter;
import com.sybevia.musictop.interfaces.OnListsChangedListener;
import com.sybevia.musictop.ui.dialogs.AddListDialogFragment;
import com.sybevia.musictop.ui.dialogs.ListsReorderDialogFragment;
import com.sybevia.musictop.ui.dialogs.PlayListManageDialogFragment;
import com.sybevia.musictop.utils.Utils;
import com.sybevia.musictop.widgets.SlidingTabLayout;

import de.greenrobot.event.EventBus;

public class PlayListsActivity extends BaseVideoListActivity implements OnListsChangedListener {
    public static final String TAG = "PlayLists";
    public static final int LISTS_REORDER_LOADER_ID = 1;
    private ListsPagerAdapter mListsAdapter;
    private SlidingTabLayout mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Views are bound before setupViews, which uses mPager and looks up the tab strip in this
        // layout.
        ButterKnife.inject(this);

        setupViews();

        setupActionBar();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        final ActionBar actionBar = delegate.getSupportActionBar();
        actionBar.setTitle(R.string.menu_lists);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void setupViews() {
        mListsAdapter = new ListsPagerAdapter(getFragmentManager(), this);
        mPager.setAdapter(mListsAdapter);

        mTabs = (SlidingTabLayout) findViewById(R.id.tabsVideoDetails);
        mTabs.setCustomTabView(R.layout.tabstrip_item_transparent, R.id.textViewTabStripItem);

        int colorRes = R.color.white;
        // The dark blue theme keeps a white indicator. Every other theme resolves its colorPrimary
        // attribute to a color resource id, which ContextCompat.getColor then turns into a color.
        if (SettingsActivity.THEME != R.style.Theme_AppReview_DarkBlue) {
            colorRes = Utils.resolveAttributeToResourceId(getTheme(), R.attr.colorPrimary);
        }
        mTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, colorRes));
        mTabs.setOnTabClickListener(new SlidingTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Handle selected tab click to open management dialog
                if (mPager.getCurrentItem() == position) {
                    // Only a tap on the tab that is already current reaches this point, so the
                    // dialog opens for the list id at the visible page.
                    final String listId = mListsAdapter.getListId(position);
                    PlayListManageDialogFragment.showListManageDialog(listId, getFragmentManager());
                }
            }
        });
        // The pager is bound after its adapter is set, so the tabs are built from the adapter's
        // pages.
        mTabs.setViewPager(mPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mListsAdapter.onCleanUp();
    }

    @Override
    public void onListsChanged() {
        mListsAdapter.onListsChanged();

        // Binding the pager again makes the tab strip rebuild its tabs from the reloaded adapter,
        // so added, removed or renamed lists show up.
        mTabs.setViewPager(mPager);
    }

    private void fireTrackerEvent(String label) {
        Utils.trackAction(this, TAG, label);
    }

    /**
     * Empty marker event. Any post of it makes this activity reload its lists on the main thread.
     */
    public static class ListsChangedEvent {

    }

    /**
     * EventBus delivers to methods named onEventMainThread on the main thread, so the adapter and
     * tab views are only touched from the UI thread.
     */
    public void onEventMainThread(ListsChangedEvent event) {
        onListsChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lists_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();

        if (itemId == R.id.menu_action_lists_add) {
            fireTrackerEvent("Add list");
            AddListDialogFragment.showAddListDialog(getFragmentManager());
            handled = true;

        } else if (itemId == R.id.menu_action_lists_reorder) {
            ListsReorderDialogFragment.show(getFragmentManager());
            handled = true;

        } else if (itemId == R.id.menu_action_manage_lists) {
            // Manages the list on the visible page, which opens the same dialog as a tap on the
            // selected tab.
            final int position = mPager.getCurrentItem();
            final String listId = mListsAdapter.getListId(position);
            PlayListManageDialogFragment.showListManageDialog(listId, getFragmentManager());
            handled = true;

        } else {
            // Any other item, such as home, goes to the base class.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister call in onStop, so events posted while the
        // activity is stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
