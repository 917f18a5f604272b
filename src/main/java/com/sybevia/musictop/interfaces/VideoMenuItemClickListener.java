/*
 * Handles a video cell's popup menu for one video, whose id, title and author are fixed at
 * construction. Adding a favorite stores the video right away. Managing lists opens the lists
 * dialog for it. Each handled choice is then tracked as a click under the given tag.
 */
package com.sybevia.musictop.interfaces;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.ui.dialogs.ManageListsDialogFragment;
import com.sybevia.musictop.utils.Utils;
import com.sybevia.musictop.utils.VideoTools;

/**
 * The popup menu of a video cell: add the video to the favorites or to lists.
 */
public class VideoMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private final Activity mActivity;
    private final FragmentManager mFragmentManager;
    private final String mVideoId;
    private final String mTitle;
    private final String mAuthor;
    private final String mTag;

    public VideoMenuItemClickListener(Activity activity, FragmentManager fm, String videoId, String title,
            String author, String tag) {
        mActivity = activity;
        mFragmentManager = fm;
        mVideoId = videoId;
        mTitle = title;
        mAuthor = author;
        mTag = tag;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_add_favorite) {
            // A fresh model carries only id, title and author; its isAddedFavorite stays false.
            YoutubeModel video = new YoutubeModel();
            video.videoId = mVideoId;
            video.title = mTitle;
            video.author = mAuthor;
            VideoTools.get(mActivity).storeFavorite(video, true);
            Utils.trackClick(mActivity, mTag, "Add favorite");
            return true;
        }
        if (item.getItemId() == R.id.menu_action_add_list) {
            ManageListsDialogFragment.showListsDialog(mFragmentManager, mVideoId, mTitle, mAuthor);
            Utils.trackClick(mActivity, mTag, "Manage lists");
            return true;
        }
        // Returning false leaves any other menu item to be handled elsewhere.
        return false;
    }
}
