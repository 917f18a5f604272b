// Stand-in for the StartApp SDK entry point, not the real library: it sets up nothing.
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    /**
     * All three arguments are ignored, so returnAds never turns on return ads as the StartApp
     * SDK's third argument does.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
