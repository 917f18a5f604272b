/*
 * Base for fragments that show YoutubeModel items in a grid filled from a Loader that returns
 * Result. onAttach requires the activity to implement ClickVideoItemListener; onCreate registers
 * with EventBus and onDestroy unregisters. onCreateView wires the load-more button and a
 * tap-to-retry empty view. onActivityCreated builds the adapter, reads the type id from the
 * arguments and calls the subclass's startLoader. Subclasses keep mAdapter and mListData in the
 * same order and move offSet forward; onDestroyView resets it to 0.
 */
package com.sybevia.musictop.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.VideoItemsAdapter;
import com.sybevia.musictop.adapters.model.Result;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.interfaces.AddRemoveFavoriteEvent;
import com.sybevia.musictop.interfaces.AddRemoveListEvent;
import com.sybevia.musictop.interfaces.ClickVideoItemListener;
import com.sybevia.musictop.interfaces.VideoMenuItemClickListener;
import com.sybevia.musictop.log.Logger;
import com.melnykov.fab.FloatingActionButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVideoListFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener,
		LoaderManager.LoaderCallbacks<Result> {

	private final static String TAG = BaseVideoListFragment.class.getSimpleName();
	protected VideoItemsAdapter mAdapter;
	private GridView mGridView;
	/**
	 * Same items in the same order as mAdapter; a tap hands this list and the tapped position to
	 * the listener.
	 */
	protected List<YoutubeModel> mListData;
	protected FloatingActionButton mBtnLoadMore;

	/**
	 * Paging position that subclasses pass to their loaders and advance after each page.
	 */
	protected int offSet = 0;
	private TextView emptyView;
	protected String mTypeID;
	private ClickVideoItemListener mListener;
	private View progressBar;
	/**
	 * Read only when the adapter is built in onActivityCreated, so a subclass must change it
	 * before then.
	 */
	protected boolean needLoadFavorite = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_base_video_list, container, false);

		progressBar = v.findViewById(R.id.progressBarSearch);
		emptyView = (TextView) v.findViewById(R.id.emptyView);
		// Tapping the empty message retries through the subclass's onLoadMore.
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLoadMore();
			}
		});
		mBtnLoadMore = (FloatingActionButton) v.findViewById(R.id.buttonLoadMore);
		mBtnLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posting to the grid runs onLoadMore in a later pass of the main thread, after
				// the click handling returns.
				mGridView.post(new Runnable() {

					@Override
					public void run() {
						onLoadMore();
					}
				});
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new VideoItemsAdapter(getActivity(), onContextMenuClickListener, needLoadFavorite);
		mListData = new ArrayList<YoutubeModel>();
		// getView() is available here because onCreateView has already returned the inflated
		// layout.
		mGridView = (GridView) getView().findViewById(android.R.id.list);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Show the load-more button only when the end of the list is visible.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// Example: firstVisibleItem 14 plus visibleItemCount 6 equals totalItemCount
					// 20, so the button shows; an empty grid, 0 + 0 == 0, also shows it.
					Logger.d(TAG, "onScroll#show [" + mTypeID + "]");
					mBtnLoadMore.show();
				} else {
					Logger.d(TAG, "onScroll#hide [" + mTypeID + "]");
					mBtnLoadMore.hide();
				}

			}

		});
		mGridView.setFastScrollAlwaysVisible(false);
		mGridView.setFastScrollEnabled(true);
		// Set before startLoader because subclass loaders read mTypeID; getArguments() must be
		// non-null, but TYPE_ID may be absent and give null.
		mTypeID = getArguments().getString(InitBundle.TYPE_ID);
		startLoader();
	}

	@Override
	public void onClick(View v) {
		getActivity().openContextMenu(v);

	}

	/**
	 * The popup menu actions get the video id, title and author read from the row's views.
	 */
	private VideoItemsAdapter.OnContextMenuClickListener onContextMenuClickListener = new VideoItemsAdapter.OnContextMenuClickListener() {

		@Override
		public void onClick(View view, VideoItemsAdapter.ShowViewHolder viewHolder) {
			PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
			popupMenu.inflate(R.menu.videos_popup_menu);
			String title = viewHolder.title.getText().toString();

			String author = viewHolder.artist.getText().toString();

			popupMenu.setOnMenuItemClickListener(new VideoMenuItemClickListener(getActivity(), getFragmentManager(),
					viewHolder.videoId, title, author, TAG));
			popupMenu.show();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		YoutubeModel item = mAdapter.getItem(position);
		if (item != null) {
			// The position is only valid in mListData while it matches the adapter's order.
			mListener.onClickVideoItem(mListData, position);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast stops the fragment at attach time, so mListener is set before any tap.
			mListener = (ClickVideoItemListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ClickVideoItemListener");
		}
	}

	public interface InitBundle {
		String TYPE_ID = "type_id";
	}

	protected void setEmptyMessage(int stringResourceId) {
		emptyView.setText(stringResourceId);
		// The grid shows emptyView only while the adapter has no items, so this can be called
		// after any load.
		mGridView.setEmptyView(emptyView);
	}

	/**
	 * Does nothing while getActivity() is null, i.e. when the fragment has no activity.
	 */
	public void setProgressVisible(boolean visible, boolean animate) {
		Activity activity = getActivity();
		if (activity != null) {
			if (animate) {
				Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
				Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
				progressBar.startAnimation(visible ? in : out);
			}

			progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);

		}
	}

	@Override
	public void onLoaderReset(Loader<Result> loader) {
		Logger.d(TAG, "onLoaderReset [" + mTypeID + "]");
	}

	@Override
	public void onDestroyView() {
		Logger.d(TAG, "onDestroyView " + mTypeID);
		super.onDestroyView();
		// mAdapter is null if the view goes away before onActivityCreated has run.
		if (mAdapter != null) mAdapter.releaseLoaders();
		mListData.clear();
		// A new view loads again from the first page.
		offSet = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Registered for the whole fragment life, not per view, so events still arrive while no
		// view exists.
		EventBus.getDefault().register(this);
	}
	@Override
	public void onDestroy() {
		Logger.d(TAG, "onDestroy");
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	// Start loading items.
	protected abstract void startLoader();

	// Load more items.
	protected abstract void onLoadMore();

	/**
	 * No-op handlers that subclasses override; they also give EventBus handler methods to find on
	 * every subclass.
	 */
	public void onEvent(AddRemoveListEvent event) {
	}
	public void onEvent(AddRemoveFavoriteEvent event) {
	}

	@Override
	public abstract Loader<Result> onCreateLoader(int id, Bundle args);
	@Override
	public abstract void onLoadFinished(Loader<Result> loader, Result data);

}
