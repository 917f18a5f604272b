/*
 * Loads one page of ranking entries for the fragment's type id, then starts one YoutubeSearchTask
 * per entry and adds each YouTube match to the grid as its callback arrives. The inherited offSet
 * moves forward by the number of entries searched, so a load-more restart asks the loader for the
 * next page. videoIdList holds the ids already shown: it skips duplicates, and its emptiness marks
 * the first match. mRunnable hides the progress bar on that first match, or after 3 seconds if
 * none has arrived by then.
 */
package com.sybevia.musictop.ui.fragment;

import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sybevia.musictop.adapters.model.Result;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.loaders.RankingSearchLoader;
import com.sybevia.musictop.loaders.YoutubeSearchTask;
import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.utils.MusicTopConstants;

import java.util.ArrayList;
import java.util.List;

public class BaseRankingSearchFragment extends BaseVideoListFragment implements YoutubeSearchTask.YoutubeSearchTaskCallback {

	private static final String TAG = BaseRankingSearchFragment.class.getSimpleName();
	/**
	 * Loader id used by every start, restart and load-more call on this fragment's LoaderManager.
	 */
	protected static final int LOADER_ID = 100;
	private List<String> videoIdList = new ArrayList<String>();
	private Handler mHandler = new Handler();
	/**
	 * When the first match posts this, removeCallbacks(this) also cancels the 3-second post still
	 * waiting from onLoadFinished.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			Logger.d(TAG, "handleMessage = " + mTypeID);
			mHandler.removeCallbacks(this);
			setProgressVisible(false, true);
		}
	};

	/**
	 * The type id is read back into mTypeID in onActivityCreated, before the first load.
	 */
	public static BaseRankingSearchFragment newInstance(String typeId) {
		BaseRankingSearchFragment f = new BaseRankingSearchFragment();
		Bundle args = new Bundle();
		args.putString(InitBundle.TYPE_ID, typeId);
		f.setArguments(args);
		return f;
	}

	@Override
	protected void startLoader() {
		// initLoader would keep an existing loader and its last result, so an existing loader is
		// restarted to load again with the current offSet.
		boolean isLoaderExists = getLoaderManager().getLoader(LOADER_ID) != null;
		if (isLoaderExists) {
			getLoaderManager().restartLoader(LOADER_ID, null, this);
		} else {
			getLoaderManager().initLoader(LOADER_ID, null, this);
		}
	}

	@Override
	protected void onLoadMore() {
		// The restart creates a new RankingSearchLoader, which reads offSet as it stands now and
		// so fetches the next page.
		getLoaderManager().restartLoader(LOADER_ID, getArguments(), this);
	}

	@Override
	public Loader<Result> onCreateLoader(int id, Bundle args) {
		Logger.d(TAG, "onCreateLoader [" + mTypeID + "]");
		setProgressVisible(true, false);
		mBtnLoadMore.setVisibility(View.GONE);
		return new RankingSearchLoader(getActivity(), mTypeID, offSet);
	}

	@Override
	public void onLoadFinished(Loader<Result> loader, Result data) {
		final int size = data.results.size();
		Logger.d(TAG, "onLoadFinished [" + mTypeID + "] size = " + size);

		// Fewer than MAX_SIZE entries means the last page, so load-more is hidden.
		mBtnLoadMore.setVisibility(size < MusicTopConstants.MAX_SIZE ? View.GONE : View.VISIBLE);

		if (size > 0) {
			// A full page drops its last entry before searching; a short last page is kept whole.
			// offSet grows by what remains: 20 returned means 19 searched and offSet + 19.
			if (size >= MusicTopConstants.MAX_SIZE) {
				data.results.remove(size - 1);
			}
			searchResultYoutube(data.results);
			// This counts the entries left after the removal above.
			offSet += data.results.size();
		} else {
			setEmptyMessage(data.emptyTextResId);
		}

		// Keep the progress bar until the first YouTube result arrives, at most 3 seconds.
		if (videoIdList.size() > 0) {
			// On later pages, earlier matches are already listed, so the progress bar goes away at
			// once.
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
		// Clearing the ids lets a new view list the same videos again; removing the runnable stops
		// it from touching a destroyed view.
		videoIdList.clear();
		mHandler.removeCallbacks(mRunnable);
	}

	private void searchResultYoutube(List<YoutubeModel> items) {
		Logger.d(TAG, "updateSearchResult [" + mTypeID + "]| offSet = " + offSet);
		// offSet 0 is the first page, so earlier rows are cleared first.
		if (offSet == 0) {
			mAdapter.clear();
			mListData.clear();
		}

		final int size = items.size();
		YoutubeModel item;
		YoutubeSearchTask task;
		boolean isQuerySearch = false;
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			task = new YoutubeSearchTask(getActivity(), this, item, isQuerySearch);
			// The tasks run in parallel on the shared pool, so rows are appended in the order
			// callbacks arrive, which need not be ranking order.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Integer.toString(i));
		}
	}

	@Override
	public void onYoutubeSearchSuccess(YoutubeModel youtube) {
		if (videoIdList.size() == 0) {
			mHandler.post(mRunnable);
		}
		// Results with a null videoId, and videos already listed, are dropped.
		if (youtube.videoId != null && !videoIdList.contains(youtube.videoId)) {
			videoIdList.add(youtube.videoId);
			mListData.add(youtube);
			mAdapter.add(youtube);
		}

	}

}
