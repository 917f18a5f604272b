// Stand-in for the StartApp SDK banner, not the real library: no ad ever arrives.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerListener(BannerListener listener) {
        // Never called back: no ad is ever received.
    }
}
