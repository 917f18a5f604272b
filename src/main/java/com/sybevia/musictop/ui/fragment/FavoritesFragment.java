/*
 * Shows the whole favorites list from FavoritesLoader with no paging: each finished load replaces
 * every row in the adapter and in mListData. needLoadFavorite is turned off before the base class
 * builds its adapter. When an AddRemoveFavoriteEvent comes through EventBus, the loader restarts,
 * so the list follows changes made elsewhere.
 */
package com.sybevia.musictop.ui.fragment;

import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybevia.musictop.adapters.model.Result;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.interfaces.AddRemoveFavoriteEvent;
import com.sybevia.musictop.interfaces.AddRemoveListEvent;
import com.sybevia.musictop.loaders.FavoritesLoader;
import com.sybevia.musictop.log.Logger;

import java.util.List;

public class FavoritesFragment extends BaseVideoListFragment {
	private final static String TAG = FavoritesFragment.class.getSimpleName();
	/**
	 * Loader id for this fragment's LoaderManager.
	 */
	protected static final int LOADER_ID = 200;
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
		// FavoritesLoader takes no offset, so load-more simply reloads the full list.
		getLoaderManager().restartLoader(LOADER_ID, getArguments(), this);		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before super because the base reads it only later, in onActivityCreated.
		needLoadFavorite = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	public FavoritesFragment() {
	}
	
	public static FavoritesFragment newInstance() {
		FavoritesFragment f = new FavoritesFragment();

		Bundle args = new Bundle();
		// An empty bundle keeps getArguments() non-null for the base class; with no TYPE_ID,
		// mTypeID stays null.
		f.setArguments(args);
		return f;
	}
	
	
	@Override
	public Loader<Result> onCreateLoader(int id, Bundle args) {
		Logger.d(TAG, "onCreateLoader [" + mTypeID + "]");
		setProgressVisible(true, false);
		mBtnLoadMore.setVisibility(View.GONE);
		return new FavoritesLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<Result> loader, Result data) {
		 int size = data.results.size();
		 Logger.d(TAG, "onLoadFinished [" + mTypeID + "] size = " + size);
		 updateSearchResult(data.results);
		 // Set on every load; the grid shows it only when the list came back empty.
		 setEmptyMessage(data.emptyTextResId);
		 setProgressVisible(false, true);
	}
	
	private void updateSearchResult(List<YoutubeModel> datas) {
		Logger.d(TAG, "updateSearchResult [" + mTypeID + "]| offSet = " + offSet);
			// Clearing first makes each load a full replacement, so a removed favorite disappears.
			mAdapter.clear();
			mListData.clear();
			
			mAdapter.addAll(datas);
			mListData.addAll(datas);
			mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onEvent(AddRemoveListEvent event) {
		Logger.d(TAG, "onEvent AddRemoveListEvent");
	}
	@Override
	public void onEvent(AddRemoveFavoriteEvent event) {
		Logger.d(TAG, "onEvent AddRemoveFavoriteEvent");
		// Restarting reloads the list after a favorite is added or removed.
		getLoaderManager().restartLoader(LOADER_ID, getArguments(), this);
	}
}
