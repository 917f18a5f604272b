// Stand-in for the Google Mobile Ads AdView, not the real library: no ad ever arrives.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        // Never called back: no ad is ever loaded.
    }

    public void loadAd(AdRequest request) {
        // No ad service here; the request goes nowhere.
    }

    /**
     * Empty here, whereas the real AdView pauses its extra processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
