/*
 * Fills the base grid with one page of YouTube results from YoutubeSearchLoader. The first load
 * takes its query from the fragment's arguments, a SearchQueryEvent restarts the loader with the
 * event's arguments, and a retry asks the existing loader to load again. Every delivery clears the
 * adapter and mListData and puts the new results into both, so the two hold the same items.
 */
package com.sybevia.musictop.ui.fragment;

import android.content.Loader;
import android.os.Bundle;
import android.view.View;

import com.sybevia.musictop.adapters.model.Result;
import com.sybevia.musictop.loaders.YoutubeSearchLoader;
import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.ui.SearchsActivity;

/**
 * YouTube's own results for the "query" argument, then for each new query. One page only, so each
 * load replaces the grid.
 */
public class YoutubeSearchFragment extends BaseVideoListFragment {
	private final static String TAG = YoutubeSearchFragment.class.getSimpleName();

	@Override
	protected void startLoader() {
		// An existing loader hands back the results of the last query.
		getLoaderManager().initLoader(SearchsActivity.YOUTUBE_LOADER_ID, getArguments(), this);
	}

	@Override
	protected void onLoadMore() {
		// Load-more stays hidden, so this is the empty text's retry of the current query.
		setProgressVisible(true, false);
		// onContentChanged makes the started loader load again with the query it already has.
		getLoaderManager().getLoader(SearchsActivity.YOUTUBE_LOADER_ID).onContentChanged();
	}

	public void onEventMainThread(SearchsActivity.SearchQueryEvent event) {
		// restartLoader drops the old loader, so each new query reaches onCreateLoader with the
		// event's args.
		getLoaderManager().restartLoader(SearchsActivity.YOUTUBE_LOADER_ID, event.args, this);
	}

	@Override
	public Loader<Result> onCreateLoader(int id, Bundle args) {
		Logger.d(TAG, "onCreateLoader [" + mTypeID + "]");
		setProgressVisible(true, false);
		// Hidden for every new loader, since a search brings only one page.
		mBtnLoadMore.setVisibility(View.GONE);
		return new YoutubeSearchLoader(getActivity(), args.getString("query"));
	}

	@Override
	public void onLoadFinished(Loader<Result> loader, Result data) {
		Logger.d(TAG, "onLoadFinished [" + mTypeID + "] size = " + data.results.size());
		// Both are cleared and refilled from the same results, replacing the previous query's
		// items.
		mAdapter.clear();
		mListData.clear();
		mAdapter.addAll(data.results);
		mListData.addAll(data.results);
		// The loader picks the empty text, so a search with no hits shows its message.
		setEmptyMessage(data.emptyTextResId);
		setProgressVisible(false, true);
	}

}
