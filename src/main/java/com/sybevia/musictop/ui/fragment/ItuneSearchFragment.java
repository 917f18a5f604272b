/*
 * Runs an iTunes search for the "query" in its arguments, then starts one YoutubeSearchTask per
 * hit and lists each YouTube match as its callback arrives. A new query comes as a
 * SearchQueryEvent on the main thread: it resets offSet, merges into the arguments and restarts
 * the loader. A full page of ITUNE_COUNT hits drops its last hit, and offSet grows by the hits
 * searched. videoIdList skips duplicates and marks the first match. That first match, or a
 * 3-second timeout, hides the progress bar.
 */
package com.sybevia.musictop.ui.fragment;

import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sybevia.musictop.adapters.model.Result;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.loaders.ItuneSearchLoader;
import com.sybevia.musictop.loaders.YoutubeSearchTask;
import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.ui.SearchsActivity;
import com.sybevia.musictop.utils.MusicTopConstants;

import java.util.ArrayList;
import java.util.List;

public class ItuneSearchFragment extends BaseVideoListFragment implements YoutubeSearchTask.YoutubeSearchTaskCallback {
	private final static String TAG = ItuneSearchFragment.class.getSimpleName();
	private List<String> videoIdList = new ArrayList<String>();
	private Handler mHandler = new Handler();
	private Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			Logger.d(TAG, "handleMessage = " + mTypeID);
			mHandler.removeCallbacks(this);
			setProgressVisible(false, true);
		}
	};

	@Override
	protected void startLoader() {
		// The arguments go to both calls because onCreateLoader reads the query from them.
		boolean isLoaderExists = getLoaderManager().getLoader(SearchsActivity.ITUNES_LOADER_ID) != null;
		if (isLoaderExists) {
			getLoaderManager().restartLoader(SearchsActivity.ITUNES_LOADER_ID, getArguments(), this);
		} else {
			getLoaderManager().initLoader(SearchsActivity.ITUNES_LOADER_ID, getArguments(), this);
		}
	}
	
	@Override
	protected void onLoadMore() {		
		getLoaderManager().restartLoader(SearchsActivity.ITUNES_LOADER_ID, getArguments(), this);		
	}

	// A new query starts from the first page.
	public void onEventMainThread(SearchsActivity.SearchQueryEvent event) {
		
		offSet = 0;
		// Load-more and the retry restart with the arguments, so they keep the new query.
		getArguments().putAll(event.args);
		// Restarts with the event's bundle, which holds the new query.
		search(event.args);
	}
	
	public void search(Bundle args) {
		getLoaderManager().restartLoader(SearchsActivity.ITUNES_LOADER_ID, args, this);
	}

	public ItuneSearchFragment() {
		// Required empty public constructor
	}

	@Override
	public Loader<Result> onCreateLoader(int id, Bundle args) {
		// The loader gets the query from the bundle passed to this restart and the offSet as it
		// stands now.
		final String query = args.getString("query");
		Logger.d(TAG, "onCreateLoader [" + mTypeID + "]");
		setProgressVisible(true, false);
		mBtnLoadMore.setVisibility(View.GONE);
		return new ItuneSearchLoader(getActivity(), query, offSet);
	}

	@Override
	public void onLoadFinished(Loader<Result> loader, Result data) {
		final int size = data.results.size();
		Logger.d(TAG, "onLoadFinished [" + mTypeID + "] size = " + size);
		// Example: exactly ITUNE_COUNT hits is a full page, so the last hit is dropped and offSet
		// grows by ITUNE_COUNT − 1; fewer hits means the last page, and load-more hides.
		boolean lastPage = size < Integer.parseInt(MusicTopConstants.ITUNE_COUNT);
		mBtnLoadMore.setVisibility(lastPage ? View.GONE : View.VISIBLE);
		
		if (size > 0) {
			if(!lastPage){
				data.results.remove(size - 1);
			}
			searchResultYoutube(data.results);
			offSet += data.results.size();
		} else {
			// On offSet 0 the empty list still clears the previous query's rows before the empty
			// message shows.
			searchResultYoutube(data.results);
			setEmptyMessage(data.emptyTextResId);
		}
		
		// Later pages already have matches, so the progress bar hides at once; otherwise it waits
		// for a match or 3 seconds.
		if (videoIdList.size() > 0) {
			Logger.d(TAG, "stop loading = " + mTypeID);
			setProgressVisible(false, true);
		} else {
			Logger.d(TAG, "send 1st msg = " + mTypeID);
			mHandler.postDelayed(mRunnable, 3000);
		}
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		videoIdList.clear();
		// Rows go as well as ids, so a new view starts empty.
		mAdapter.clear();
		mListData.clear();
		mHandler.removeCallbacks(mRunnable);
	}
	
	private void searchResultYoutube(List<YoutubeModel> items) {
		if (offSet == 0) {
			mAdapter.clear();
			mListData.clear();
			// Clearing the ids too lets a new query list videos that the previous query also
			// found.
			videoIdList.clear();
		}

		boolean isQuerySearch = true;
		final int size = items.size();
		Logger.d(TAG, "updateSearchResult [" + mTypeID + "]| offSet = " + offSet + "|size = " + size);
		YoutubeModel item;
		
		YoutubeSearchTask task;
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			task = new YoutubeSearchTask(getActivity(), this, item, isQuerySearch);
			// Parallel tasks mean rows are appended in the order callbacks arrive, not the iTunes
			// order.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Integer.toString(i));
		}
	}

	@Override
	public void onYoutubeSearchSuccess(YoutubeModel youtube) {
		if (videoIdList.size() == 0) {
			// The first match hides the progress bar and cancels the pending 3-second post.
			mHandler.post(mRunnable);
		}
		// Null ids and ids already listed are skipped.
		if (youtube.videoId != null && !videoIdList.contains(youtube.videoId)) {
			videoIdList.add(youtube.videoId);
			mListData.add(youtube);
			mAdapter.add(youtube);
		}

	}

}
