/*
 * Small platform helpers: a check of the running SDK level and a lookup of a dimension resource's
 * size in pixels.
 */
package com.sybevia.musictop.utils;

import android.content.Context;
import android.os.Build;

public class AndroidUtils {

    public static boolean isLollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The pixel size of a dimension resource.
     */
    public static int dipToPixels(Context context, int dimenResId) {
        // The resource system converts the value for the screen's density, so no scaling is done
        // here.
        return context.getResources().getDimensionPixelSize(dimenResId);
    }
}
