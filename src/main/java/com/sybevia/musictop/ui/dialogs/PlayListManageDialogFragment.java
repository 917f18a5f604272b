/*
 * Opens on one list's id, reads its current name into an edit field, and offers rename, delete and
 * cancel. Rename updates the list row's name through the provider; delete gathers one delete
 * operation per item row the item query returns, plus one for the list row, and applies them as a
 * single provider batch. Both post ListsChangedEvent so list screens reload.
 */
package com.sybevia.musictop.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.sybevia.musictop.R;
import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.provider.MusicTopContract.PLayListItems;
import com.sybevia.musictop.provider.MusicTopContract.PlayLists;
import com.sybevia.musictop.provider.MusicTopProvider;
import com.sybevia.musictop.ui.PlayListsActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Renames or deletes one list.
 */
public class PlayListManageDialogFragment extends DialogFragment {
    private static final String TAG = "PlayListManageDialogFragment";

    public interface InitBundle {
        String LIST_ID = "list_id";
    }

    /**
     * Shows nothing for a null list id, the favorites page's.
     */
    public static void showListManageDialog(String listId, FragmentManager fm) {
        if (listId == null) {
            return;
        }
        PlayListManageDialogFragment f = new PlayListManageDialogFragment();
        Bundle args = new Bundle();
        args.putString(InitBundle.LIST_ID, listId);
        f.setArguments(args);
        f.show(fm, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String listId = getArguments().getString(InitBundle.LIST_ID);
        final EditText editText = new EditText(getActivity());
        editText.setSingleLine(true);
        // Read once as the dialog is built; if no row matches, the field stays empty.
        Cursor list = getActivity().getContentResolver().query(PlayLists.buildListUri(listId),
                new String[]{PlayLists.NAME}, null, null, null);
        if (list.moveToFirst()) {
            editText.setText(list.getString(0));
        }
        list.close();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.list_manage)
                .setView(editText)
                .setPositiveButton(R.string.list_rename, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so a blank name shows a toast and keeps the old name.
                        renameList(listId, editText.getText().toString().trim());
                    }
                })
                .setNeutralButton(R.string.list_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteList(listId);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void renameList(String listId, String name) {
        if (name.isEmpty()) {
            Toast.makeText(getActivity(), R.string.list_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(PlayLists.NAME, name);
        getActivity().getContentResolver().update(PlayLists.buildListUri(listId), values, null, null);
        EventBus.getDefault().post(new PlayListsActivity.ListsChangedEvent());
    }

    /**
     * Deletes the list and its items in one batch.
     */
    private void deleteList(String listId) {
        final ContentResolver resolver = getActivity().getContentResolver();
        final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        Cursor items = resolver.query(PLayListItems.buildListItemUri(listId),
                new String[]{PLayListItems.PLAYLIST_ITEM_ID}, null, null, null);
        while (items.moveToNext()) {
            // Each returned PLAYLIST_ITEM_ID is addressed through its own item uri.
            batch.add(ContentProviderOperation.newDelete(PLayListItems.buildListItemUri(items.getString(0))).build());
        }
        items.close();
        // The list row's delete is added last, after its items'.
        batch.add(ContentProviderOperation.newDelete(PlayLists.buildListUri(listId)).build());
        try {
            // applyBatch throws a checked exception on failure; here it is only logged, and the
            // event below is posted anyway so screens reload whatever is stored.
            resolver.applyBatch(MusicTopProvider.AUTHORITY, batch);
        } catch (Exception e) {
            Logger.e(TAG, "Deleting list " + listId + " failed", e);
        }
        EventBus.getDefault().post(new PlayListsActivity.ListsChangedEvent());
    }
}
