// Stand-in for the YouTube Android Player API's YouTubePlayerFragment, not the real library.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private YouTubePlayer.OnInitializedListener mListener;
    private PlainYouTubePlayer mPlayer;

    /**
     * The key is ignored and nothing is contacted; the listener is only stored, and onStart
     * reports to it once.
     */
    public void initialize(String key, YouTubePlayer.OnInitializedListener listener) {
        mListener = listener;
    }

    /** The player once initialization has been reported, else null. */
    public PlainYouTubePlayer getPlayer() {
        return mPlayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A black 16:9 area where the video would be.
        final View view = new FrameLayout(getActivity()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                final int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        };
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final YouTubePlayer.OnInitializedListener listener = mListener;
        if (listener != null) {
            mListener = null;
            // Reported on a later pass of the main loop, as a player that binds to a service would.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayer = new PlainYouTubePlayer();
                    // Always reports success with wasRestored false; onInitializationFailure is
                    // never called here.
                    listener.onInitializationSuccess(YouTubePlayerFragment.this, mPlayer, false);
                }
            });
        }
    }
}
