/*
 * Shows the videos of one playlist, whose id is stored as TYPE_ID and read by the base class into
 * mTypeID. PlayListsLoader returns the whole playlist, and each finished load replaces all rows in
 * the adapter and in mListData. An AddRemoveListEvent from EventBus restarts the loader; favorite
 * events are only logged.
 */
package com.sybevia.musictop.ui.fragment;

import android.content.Loader;
import android.os.Bundle;
import android.view.View;

import com.sybevia.musictop.adapters.model.Result;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.interfaces.AddRemoveFavoriteEvent;
import com.sybevia.musictop.interfaces.AddRemoveListEvent;
import com.sybevia.musictop.loaders.PlayListsLoader;
import com.sybevia.musictop.log.Logger;

import java.util.List;

public class PlayListsFragment extends BaseVideoListFragment {
	private final static String TAG = PlayListsFragment.class.getSimpleName();
	/**
	 * Loader id for this fragment's LoaderManager.
	 */
	protected static final int LOADER_ID = 300;

	@Override
	protected void startLoader() {
		boolean isLoaderExists = getLoaderManager().getLoader(LOADER_ID) != null;
		if (isLoaderExists) {
			getLoaderManager().restartLoader(LOADER_ID, null, this);
		} else {
			getLoaderManager().initLoader(LOADER_ID, null, this);
		}
	}

	@Override
	protected void onLoadMore() {		
		// The loader takes no offset, so load-more reloads the whole playlist.
		getLoaderManager().restartLoader(LOADER_ID, getArguments(), this);		
	}
	public PlayListsFragment() {
	}

	public static PlayListsFragment newInstance(String listId) {
		PlayListsFragment f = new PlayListsFragment();

		Bundle args = new Bundle();
		 // The base class reads this into mTypeID, which onCreateLoader passes to PlayListsLoader.
		 args.putString(InitBundle.TYPE_ID, listId);
		f.setArguments(args);
		return f;
	}

	@Override
	public Loader<Result> onCreateLoader(int id, Bundle args) {
		Logger.d(TAG, "onCreateLoader [" + mTypeID + "]");
		setProgressVisible(true, false);
		mBtnLoadMore.setVisibility(View.GONE);
		return new PlayListsLoader(getActivity(), mTypeID);
	}

	@Override
	public void onLoadFinished(Loader<Result> loader, Result data) {
		int size = data.results.size();
		Logger.d(TAG, "onLoadFinished [" + mTypeID + "] size = " + size);
		updateSearchResult(data.results);
		// Set on every load; the grid shows it only when the playlist is empty.
		setEmptyMessage(data.emptyTextResId);
		setProgressVisible(false, true);
	}
	
	private void updateSearchResult(List<YoutubeModel> datas) {
		Logger.d(TAG, "updateSearchResult [" + mTypeID + "]| offSet = " + offSet);		
			// Clearing first makes each load a full replacement, so removed entries disappear.
			mAdapter.clear();
			mListData.clear();			
			mAdapter.addAll(datas);
			mListData.addAll(datas);
			mAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void onEvent(AddRemoveListEvent event) {
		Logger.d(TAG, "onEvent AddRemoveListEvent");
		// Restarting reloads the playlist after a video is added to or removed from a list.
		getLoaderManager().restartLoader(LOADER_ID, getArguments(), this);
	}
	@Override
	public void onEvent(AddRemoveFavoriteEvent event) {
		Logger.d(TAG, "onEvent AddRemoveFavoriteEvent");
	}
}
