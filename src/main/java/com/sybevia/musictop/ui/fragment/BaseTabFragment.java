/*
 * Shows a grid of TypeModel entries that each subclass supplies from local data through
 * dummyDatas, and sends grid taps to the subclass's onItemClick. The grid is wired in
 * onCreateView, and the adapter is built and filled in onActivityCreated. The grid shows the empty
 * TextView whenever the adapter has no items.
 */
package com.sybevia.musictop.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.TypesAdapter;
import com.sybevia.musictop.adapters.model.TypeModel;
import com.sybevia.musictop.utils.Utils;

import java.util.List;

public abstract class BaseTabFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Fixed name that fireTrackerEvent sends with every tracked action.
	 */
	private final String TAG = "TypeFragment";
	protected TypesAdapter mAdapter;
	protected GridView mGridView;
	protected TextView mEmptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_types, container, false);
		mGridView = (GridView) v.findViewById(R.id.gridViewTypes);
		mEmptyView = (TextView) v.findViewById(R.id.textViewTypEmpty);
		mGridView.setEmptyView(mEmptyView);
		mGridView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Built here because it needs the activity as its context; mGridView was already set in
		// onCreateView.
		mAdapter = new TypesAdapter(getActivity());
		mGridView.setAdapter(mAdapter);
		setDatas();
	}

	private void setDatas() {
		List<TypeModel> types = dummyDatas();
		// Clearing first stops a second call from duplicating the entries.
		mAdapter.clear();
		mAdapter.addAll(types);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Local data shown in the grid.
	 */
	protected abstract List<TypeModel> dummyDatas();

	@Override
	public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

	protected void fireTrackerEvent(String label) {
		// Subclasses call this from onItemClick to record which entry was chosen.
		Utils.trackAction(getActivity(), TAG, label);
	}
}
