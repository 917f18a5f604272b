/*
 * Reads display settings from the app's default SharedPreferences through static getters. Each
 * getter takes a Context and returns the stored value, or a fixed default when the key has never
 * been written.
 */
package com.sybevia.musictop.settings;

import android.content.Context;
import android.preference.PreferenceManager;

public class DisplaySettings {

    public static final String KEY_PLAYER_NAME = "KEY_PLAYER_NAME";
    public static final String KEY_PLAYER_URL_IMAGE = "KEY_PLAYER_URL_IMAGE";
    public static final String KEY_LAST_ACTIVE_SHOWS_TAB = "com.sybevia.topmusic.activitytab";
    public static final String KEY_THEME = "com.sybevia.topmusic.theme";

    /**
     * Holds the intent extra key for the tab to open, and the tab index that key uses for the
     * year-end list.
     */
    public interface InitBundle {
        String SELECTED_TAB = "selectedtab";

        int INDEX_TAB_YEAR_END = 0;
    }

    public static String getPlayerName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(DisplaySettings.KEY_PLAYER_NAME, null);
    }

    public static String getAccountURL(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(DisplaySettings.KEY_PLAYER_URL_IMAGE, null);
    }

    /**
     * The theme index is stored as a String, not an int, and falls back to "2" when no theme has
     * been saved.
     */
    public static String getThemeIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_THEME, "2");
    }

    /**
     * Returns 0, the first tab, until a position has been stored under this key.
     */
    public static int getLastShowsTabPosition(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(KEY_LAST_ACTIVE_SHOWS_TAB, 0);
    }
}
