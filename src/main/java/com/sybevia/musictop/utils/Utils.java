/*
 * Stateless helpers: a theme attribute lookup, tracking calls that only write a debug log under
 * the tag "Tracker", a relative drawable setter, an ad request builder and a blocking HTTP GET.
 */
package com.sybevia.musictop.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.sybevia.musictop.log.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {
    private static final String TAG = "Tracker";

    /**
     * The resource id an attribute of the theme points at, 0 when it points at none.
     */
    public static int resolveAttributeToResourceId(Resources.Theme theme, int attr) {
        TypedValue outValue = new TypedValue();
        // The true flag follows references, so an attribute pointing at another attribute ends at
        // the final resource.
        theme.resolveAttribute(attr, outValue, true);
        return outValue.resourceId;
    }

    public static void trackAction(Context context, String category, String action) {
        Logger.d(TAG, "action " + category + ": " + action);
    }

    public static void trackClick(Context context, String category, String label) {
        Logger.d(TAG, "click " + category + ": " + label);
    }

    public static void setCompoundDrawablesRelativeWithIntrinsicBounds(TextView textView, int start, int top,
            int end, int bottom) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * The body of a GET of url, read as UTF-8. A status of 400 or more throws as well.
     */
    public static String httpGet(String url) throws IOException {
        // Blocks the calling thread until the whole body is read; Android throws when network
        // access like this runs on the main thread.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getInputStream is what throws for an error status, which is how a status of 400 or
            // more ends in an IOException.
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder body = new StringBuilder();
            char[] buffer = new char[4096];
            // Reads up to 4096 chars at a time until read returns -1 at the end of the stream.
            for (int n; (n = reader.read(buffer)) != -1; ) {
                body.append(buffer, 0, n);
            }
            reader.close();
            return body.toString();
        } finally {
            // Runs whether the read finishes or throws.
            connection.disconnect();
        }
    }
}
