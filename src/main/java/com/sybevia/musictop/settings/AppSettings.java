/*
 * Reads app values from the default shared preferences and holds fixed switches for the ad
 * banners. Each getter looks the preferences up afresh from the given context, so a value stored
 * elsewhere is seen on the next call, and returns a fixed default when the key is absent.
 */
package com.sybevia.musictop.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * App-wide switches and the values kept in the default shared preferences.
 */
public class AppSettings {

    public static final String KEY_SERVER_URL = "server_url";
    /** AdMob banner when set, StartApp banner otherwise. */
    public static final boolean USE_ADMOB = true;
    public static final String STARTAPP_APPID = "YOUR_STARTAPP_APPID";

    public static boolean hasSeenNavDrawer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hasSeenNavDrawer", false);
    }

    public static int getLastVersionCode(Context context) {
        // 0 when no version code has ever been stored under this key.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("oldversioncode", 0);
    }

    /**
     * The chart and search server every loader builds its address from.
     */
    public static String getServerUrl(Context context) {
        // Falls back to a local address when nothing is stored under server_url.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SERVER_URL,
                "http://localhost:8080");
    }
}
