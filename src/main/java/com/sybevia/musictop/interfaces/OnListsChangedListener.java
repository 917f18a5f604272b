/*
 * Callback for hosts told that the stored playlists changed.
 */
package com.sybevia.musictop.interfaces;

public interface OnListsChangedListener {
    void onListsChanged();
}
