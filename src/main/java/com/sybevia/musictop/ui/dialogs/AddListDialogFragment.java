/*
 * Shows a one-line name prompt and, on the add button, inserts a new play list row through the
 * content resolver. It then posts ListsChangedEvent so the screens showing lists reload. A name
 * that is empty after trimming only shows a toast and stores nothing.
 */
package com.sybevia.musictop.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.sybevia.musictop.R;
import com.sybevia.musictop.provider.MusicTopContract.PlayLists;
import com.sybevia.musictop.ui.PlayListsActivity;

import de.greenrobot.event.EventBus;

/**
 * Asks for a name and stores a list under it, after the lists there are.
 */
public class AddListDialogFragment extends DialogFragment {
    private static final String TAG = "AddListDialogFragment";

    public static void showAddListDialog(FragmentManager fm) {
        new AddListDialogFragment().show(fm, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        editText.setSingleLine(true);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.list_add)
                .setView(editText)
                .setPositiveButton(R.string.list_add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed first, so a name of only spaces counts as empty.
                        addList(editText.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void addList(String name) {
        if (name.isEmpty()) {
            Toast.makeText(getActivity(), R.string.list_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        final ContentResolver resolver = getActivity().getContentResolver();
        // Queried only for its row count, then closed before the insert.
        final Cursor lists = resolver.query(PlayLists.CONTENT_URI, null, null, null, null);
        final ContentValues values = new ContentValues();
        values.put(PlayLists.PLAYLIST_ID, PlayLists.generateListId(name));
        values.put(PlayLists.NAME, name);
        // e.g. with three lists stored at orders 0 to 2 the count is 3, so the new list sorts
        // after all of them.
        values.put(PlayLists.ORDER, lists.getCount());
        lists.close();
        resolver.insert(PlayLists.CONTENT_URI, values);
        // Posted after the insert, so subscribers that reload find the new row.
        EventBus.getDefault().post(new PlayListsActivity.ListsChangedEvent());
    }
}
