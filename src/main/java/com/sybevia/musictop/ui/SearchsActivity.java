/*
 * Search screen with a text field in a custom action bar view and two result tabs in a pager, one
 * for ItuneSearchFragment and one for YoutubeSearchFragment. Every text change is put into a
 * Bundle under "query" and posted as a sticky SearchQueryEvent on the default EventBus. The clear
 * button is shown only while the field holds text. Both tabs are created with the same arguments:
 * the search type id and the starting query "music". Each onStart moves the pager back to the
 * first tab.
 */
package com.sybevia.musictop.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.TabStripAdapter;
import com.sybevia.musictop.ui.fragment.BaseVideoListFragment;
import com.sybevia.musictop.ui.fragment.ItuneSearchFragment;
import com.sybevia.musictop.ui.fragment.YoutubeSearchFragment;
import com.sybevia.musictop.utils.AndroidUtils;
import com.sybevia.musictop.widgets.SlidingTabLayout;

import de.greenrobot.event.EventBus;

public class SearchsActivity extends BaseVideoListActivity {
    public static final String TAG = SearchsActivity.class.getSimpleName();
    public static final int YOUTUBE_LOADER_ID = 601;
    public static final int ITUNES_LOADER_ID = 600;
    private static final int ITUNE_TAB_INDEX = 0;
    private EditText searchBar;
    private View clearButton;

    /**
     * Carries the query Bundle. Because it is posted sticky, the default bus keeps the latest
     * instance until the next post replaces it.
     */
    public class SearchQueryEvent {
        public final Bundle args;

        public SearchQueryEvent(Bundle args) {
            this.args = args;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);

        // The action bar runs first, so the custom search layout is installed before setupViews
        // looks up views by id.
        setupActionBar();

        setupViews();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        final ActionBar actionBar = delegate.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.actionbar_search);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    private void setupViews() {
        clearButton = ButterKnife.findById(this, R.id.imageButtonSearchClear);
        // Hidden at first because the field starts empty. The text watcher then keeps its
        // visibility in step with the text.
        clearButton.setVisibility(View.GONE);
        // Clear search query
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to null empties the field. That fires onTextChanged, which
                // posts an empty query and hides this button.
                searchBar.setText(null);
            }
        });

        searchBar = ButterKnife.findById(this, R.id.editTextSearchBar);
        // Before Lollipop the field gets its own textfield background drawable.
        if (!AndroidUtils.isLollipopOrHigher()) {
            searchBar.setBackgroundResource(R.drawable.textfield_default_sg);
        }
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A query is posted on every change, so typing "ab" posts "a" and then "ab".
                // Clearing the field posts "" and hides the clear button.
                final boolean emptyText = TextUtils.isEmpty(s);
                submitSearchQuery(emptyText ? "" : s.toString());
                clearButton.setVisibility(emptyText ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tabs
        final SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tabsSearch);
        final TabStripAdapter tabsAdapter = new TabStripAdapter(getFragmentManager(), this, mPager, tabLayout);
        final Bundle argsSearch = new Bundle();
        argsSearch.putString(BaseVideoListFragment.InitBundle.TYPE_ID, getString(R.string.search));
        // The starting query uses the same "query" key that submitSearchQuery writes.
        argsSearch.putString("query", "music");
        // Both tabs get the same argument Bundle instance, and tab order fixes the pager index:
        // the iTunes tab is index 0, which matches ITUNE_TAB_INDEX.
        tabsAdapter.addTab(R.string.itune, ItuneSearchFragment.class, argsSearch);
        tabsAdapter.addTab(R.string.youtube, YoutubeSearchFragment.class, argsSearch);
        // The adapter is notified once, after both tabs have been added.
        tabsAdapter.notifyTabsChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each start goes back to the first tab, the iTunes tab.
        mPager.setCurrentItem(ITUNE_TAB_INDEX);
    }

    /**
     * Wraps a plain query string in a Bundle under "query", the same key the starting tab
     * arguments use.
     */
    private void submitSearchQuery(String query) {
        Bundle b = new Bundle();
        b.putString("query", query);
        submitSearchQuery(b);
    }

    private void submitSearchQuery(Bundle searchQueryParams) {
        // Post event so fragments receive specific search query
        EventBus.getDefault().postSticky(new SearchQueryEvent(searchQueryParams));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The home arrow behaves like the back key, which closes this screen.
        if (item.getItemId() == android.R.id.home) {
            handled = true;
            onBackPressed();

        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
