/*
 * Loads the lists' ids and names in their stored order through a CursorLoader into two parallel
 * structures, mListIds and the adapter, and each tap moves both in step. OK writes each list's
 * index in mListIds as its order, one update per list, then posts ListsChangedEvent; cancel stores
 * nothing. The loader starts in onActivityCreated, after onCreateDialog has made mAdapter, which
 * onLoadFinished fills.
 */
package com.sybevia.musictop.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sybevia.musictop.R;
import com.sybevia.musictop.provider.MusicTopContract.PlayLists;
import com.sybevia.musictop.ui.PlayListsActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists in their order; a tap moves a list up one place, OK stores the new order.
 */
public class ListsReorderDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "ListsReorderDialogFragment";
    /**
     * Ids in the same order as the adapter's names, so index i of both is one list; saveOrder
     * turns that index into the stored order.
     */
    private final List<String> mListIds = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    public static void show(FragmentManager fm) {
        new ListsReorderDialogFragment().show(fm, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is already first, so a tap on it does nothing.
                if (position > 0) {
                    // Id and name move the same way so the two stay aligned, e.g. a tap on row 2
                    // of [A, B, C] gives [A, C, B].
                    mListIds.add(position - 1, mListIds.remove(position));
                    String name = mAdapter.getItem(position);
                    mAdapter.remove(name);
                    mAdapter.insert(name, position - 1);
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reorder_hint)
                .setView(listView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveOrder();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog has made mAdapter, which onLoadFinished writes into.
        getLoaderManager().initLoader(PlayListsActivity.LISTS_REORDER_LOADER_ID, null, this);
    }

    private void saveOrder() {
        // Every list is written, moved or not, so the orders become 0 to n-1 without gaps or ties.
        for (int i = 0; i < mListIds.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(PlayLists.ORDER, i);
            getActivity().getContentResolver().update(PlayLists.buildListUri(mListIds.get(i)), values, null, null);
        }
        EventBus.getDefault().post(new PlayListsActivity.ListsChangedEvent());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), PlayLists.CONTENT_URI,
                new String[]{PlayLists.PLAYLIST_ID, PlayLists.NAME}, null, null, PlayLists.SORT_ORDER_THEN_NAME);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Clearing first makes a repeat delivery replace both lists rather than add to them; it
        // also drops moves not yet saved.
        mListIds.clear();
        mAdapter.clear();
        while (data.moveToNext()) {
            // Column 0 is PLAYLIST_ID and column 1 is NAME, by the projection in onCreateLoader.
            mListIds.add(data.getString(0));
            mAdapter.add(data.getString(1));
        }
    }

    /**
     * Both lists are copied out of the cursor, so nothing refers to it after a reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
