/*
 * Shows the country list in a sticky-header grid inside a swipe-to-refresh container, and opens
 * CountriesActivity for a tapped country. onCreateView inflates and binds the views and turns the
 * refresh spinner on. onActivityCreated creates the CountryAdapter and starts the country loader,
 * whose onLoadFinished fills the adapter and turns the spinner off. A swipe restarts the same
 * loader, so fresh results come back through the same callback. mAdapter is created only in
 * onActivityCreated, so the load callback and the click handler depend on that having run first.
 */
package com.sybevia.musictop.ui.fragment;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.CountryAdapter;
import com.sybevia.musictop.adapters.model.CountryModel;
import com.sybevia.musictop.loaders.CountryLoader;
import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.ui.CountriesActivity;
import com.sybevia.musictop.ui.VideosActivity;
import com.sybevia.musictop.utils.Utils;
import com.sybevia.musictop.widgets.EmptyViewSwipeRefreshLayout;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

public class TabCountriesFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * TAG also serves as the tracking category passed to Utils.trackAction in fireTrackerEvent.
     */
    private final String TAG = TabCountriesFragment.class.getSimpleName();
    /**
     * Null until onActivityCreated creates it.
     */
    private CountryAdapter mAdapter;

    @InjectView(R.id.swipeRefreshLayoutStream)
    EmptyViewSwipeRefreshLayout mContentContainer;
    @InjectView(R.id.gridViewStream)
    StickyGridHeadersGridView mGridView;
    @InjectView(R.id.emptyViewStream)
    TextView mEmptyView;

    /**
     * These callbacks are shared by the first load and by every refresh. Both use
     * VideosActivity.COUNTRY_LOADER_ID and pass null arguments, so CountryLoader needs nothing but
     * the activity.
     */
    private LoaderManager.LoaderCallbacks<List<CountryModel>> mCountryLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<CountryModel>>() {

        @Override
        public Loader<List<CountryModel>> onCreateLoader(int id, Bundle args) {
            return new CountryLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<CountryModel>> listLoader, List<CountryModel> models) {
            // Each delivery replaces the adapter's data, both on the first load and after a swipe
            // restart.
            mAdapter.setData(models);
            showProgressBar(false);
        }

        @Override
        public void onLoaderReset(Loader<List<CountryModel>> listLoader) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_country, container, false);
        ButterKnife.inject(this, v);

        mContentContainer.setSwipeableChildren(R.id.scrollViewStream, R.id.gridViewStream);
        mContentContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLoaderCountry();
            }

        });
        // false keeps the spinner from scaling. The start and end offsets come from dimension
        // resources, converted to pixels.
        mContentContainer.setProgressViewOffset(false,
                getResources().getDimensionPixelSize(R.dimen.swipe_refresh_progress_bar_start_margin),
                getResources().getDimensionPixelSize(R.dimen.swipe_refresh_progress_bar_end_margin));

        mGridView.setOnItemClickListener(this);
        // The grid shows mEmptyView whenever the adapter has no items, including before the first
        // result arrives.
        mGridView.setEmptyView(mEmptyView);

        // With sticky headers off, group headers scroll away with their rows instead of pinning to
        // the top.
        mGridView.setAreHeadersSticky(false);
        // The spinner stays on until onLoadFinished calls showProgressBar(false).
        showProgressBar(true);
        return v;
    }

    protected void refreshLoaderCountry() {
        Logger.d(TAG, "on refreshLoaderCountry");
        // restartLoader drops any existing loader with this id and builds a new CountryLoader.
        // initLoader would instead reuse the old loader and its cached result.
        getLoaderManager().restartLoader(VideosActivity.COUNTRY_LOADER_ID, null, mCountryLoaderCallbacks);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new CountryAdapter(getActivity());
        mGridView.setAdapter(mAdapter);

        // initLoader reuses an existing loader with this id, for example after a configuration
        // change, and redelivers its last result instead of loading again.
        getLoaderManager().initLoader(VideosActivity.COUNTRY_LOADER_ID, null, mCountryLoaderCallbacks);
    }

    protected void fireTrackerEvent(String label) {
        Utils.trackAction(getActivity(), TAG, label);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
        CountryModel model = mAdapter.getItem(position);
        if (model != null) {
            fireTrackerEvent("Click " + model.id);
            Intent intent = new Intent(getActivity(), CountriesActivity.class);
            // Both the country code (model.id) and its group travel as extras, so
            // CountriesActivity needs no lookup to place the country.
            intent.putExtra(CountriesActivity.InitBundle.COUNTRY_CODE, model.id);
            intent.putExtra(CountriesActivity.InitBundle.GROUP_AREA, model.group);
            ActivityCompat.startActivity(getActivity(), intent,
                    ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
        }
    }

    protected void showProgressBar(boolean show) {
        mContentContainer.setRefreshing(show);
    }

}
