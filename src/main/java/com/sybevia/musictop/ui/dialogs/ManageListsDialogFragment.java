/*
 * Queries every list joined with this video's item in it, ordered like the other list screens, and
 * shows them as checkboxes checked where the item exists. Each toggle writes at once: a check
 * inserts an item row for the video with the title and author from the arguments, an uncheck
 * deletes the row under the id derived from video and list, and AddRemoveListEvent is posted. OK
 * only closes the dialog, and with no lists a message replaces the checkboxes.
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

import com.sybevia.musictop.R;
import com.sybevia.musictop.interfaces.AddRemoveListEvent;
import com.sybevia.musictop.provider.MusicTopContract.PLayListItems;
import com.sybevia.musictop.provider.MusicTopContract.PlayLists;
import com.sybevia.musictop.provider.MusicTopContract.Tables;

import de.greenrobot.event.EventBus;

/**
 * Every list, checked where the video is in it; checking adds the video to the list, unchecking
 * removes it.
 */
public class ManageListsDialogFragment extends DialogFragment {
    private static final String TAG = "ManageListsDialogFragment";

    /**
     * Argument keys: showListsDialog fills all three, and storeListItem reads title and author
     * back when inserting.
     */
    public interface InitBundle {
        String VIDEO_ID = "video_id";
        String TITLE = "title";
        String AUTHOR = "author";
    }

    public static void showListsDialog(FragmentManager fm, String videoId, String title, String author) {
        ManageListsDialogFragment f = new ManageListsDialogFragment();
        Bundle args = new Bundle();
        args.putString(InitBundle.VIDEO_ID, videoId);
        args.putString(InitBundle.TITLE, title);
        args.putString(InitBundle.AUTHOR, author);
        f.setArguments(args);
        f.show(fm, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The query runs once while the dialog is built, so the checked states are fixed as of
        // opening.
        final String videoId = getArguments().getString(InitBundle.VIDEO_ID);
        Cursor c = getActivity().getContentResolver().query(PlayLists.buildListsWithListItemUri(videoId),
                new String[]{Tables.PLAYLISTS + "." + PlayLists.PLAYLIST_ID, PlayLists.NAME,
                        PLayListItems.PLAYLIST_ITEM_ID}, null, null, PlayLists.SORT_ORDER_THEN_NAME);
        // Three arrays sized by the cursor and filled by row position, so index i of each is the
        // same list and matches the dialog's which.
        final String[] listIds = new String[c.getCount()];
        final String[] names = new String[c.getCount()];
        final boolean[] checked = new boolean[c.getCount()];
        while (c.moveToNext()) {
            listIds[c.getPosition()] = c.getString(0);
            names[c.getPosition()] = c.getString(1);
            // Column 2 is the item id from the join; null means the video is not in that list.
            checked[c.getPosition()] = !c.isNull(2);
        }
        c.close();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_to_list)
                .setPositiveButton(android.R.string.ok, null);
        if (names.length == 0) {
            builder.setMessage(R.string.lists_none);
        } else {
            builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Writes on each toggle rather than on OK, so dismissing the dialog keeps
                    // whatever was toggled.
                    storeListItem(videoId, listIds[which], isChecked);
                }
            });
        }
        return builder.create();
    }

    private void storeListItem(String videoId, String listId, boolean isInList) {
        final ContentResolver resolver = getActivity().getContentResolver();
        // Both branches use this id, so an uncheck finds the row only under the same id the check
        // inserted it with.
        final String listItemId = PLayListItems.generateListItemId(videoId, listId);
        if (isInList) {
            ContentValues values = new ContentValues();
            values.put(PLayListItems.PLAYLIST_ITEM_ID, listItemId);
            values.put(PLayListItems.VIDEO_ID, videoId);
            values.put(PLayListItems.TITLE, getArguments().getString(InitBundle.TITLE));
            values.put(PLayListItems.AUTHOR, getArguments().getString(InitBundle.AUTHOR));
            // Milliseconds since the epoch.
            values.put(PLayListItems.DATE_ADD, System.currentTimeMillis());
            values.put(PLayListItems.PLAYLIST_ID, listId);
            resolver.insert(PLayListItems.CONTENT_URI, values);
        } else {
            resolver.delete(PLayListItems.buildListItemUri(listItemId), null, null);
        }
        // Posted after an insert and after a delete alike.
        EventBus.getDefault().post(new AddRemoveListEvent());
    }
}
