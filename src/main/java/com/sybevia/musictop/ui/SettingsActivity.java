/*
 * Turns the stored theme choice into a style: applyTheme maps the stored index to an entry of
 * THEMES, keeps it in the static THEME for other code to read, and sets it on the given activity.
 * The preferences screen applies it to itself too before building from R.xml.settings.
 */
package com.sybevia.musictop.ui;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.sybevia.musictop.R;
import com.sybevia.musictop.settings.DisplaySettings;

/**
 * Lets the user pick the theme, stored under DisplaySettings.KEY_THEME as an index of THEMES.
 */
public class SettingsActivity extends PreferenceActivity {
    private static final int[] THEMES = {R.style.Theme_AppReview, R.style.Theme_AppReview_Light,
            R.style.Theme_AppReview_DarkBlue};
    /**
     * The theme of the stored index, set by applyTheme.
     */
    public static int THEME = R.style.Theme_AppReview_DarkBlue;

    /**
     * Gives the activity the stored theme; call it before the activity makes its views.
     */
    public static void applyTheme(Activity activity) {
        // The stored value is a string index, e.g. "1" picks Theme_AppReview_Light; a value that
        // is not a number, or is outside 0 to 2, throws.
        THEME = THEMES[Integer.parseInt(DisplaySettings.getThemeIndex(activity))];
        activity.setTheme(THEME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the preference views take the theme.
        applyTheme(this);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
