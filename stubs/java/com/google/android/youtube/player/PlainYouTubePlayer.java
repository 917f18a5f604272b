// Stand-in player for the YouTube Android Player API, not the real library: it plays nothing, it
// keeps the loaded list, the current index, playing/paused and fullscreen, and tells its listeners.
package com.google.android.youtube.player;

import java.util.ArrayList;
import java.util.List;

public class PlainYouTubePlayer implements YouTubePlayer {

    private final List<String> mVideoIds = new ArrayList<>();
    private int mCurrentIndex;
    private boolean mPlaying;
    private boolean mFullscreen;
    private boolean mReleased;
    private PlayerStateChangeListener mStateListener;
    private PlaylistEventListener mPlaylistListener;
    private OnFullscreenListener mFullscreenListener;

    @Override
    public void release() {
        mReleased = true;
        mPlaying = false;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        checkNotReleased();
        if (mFullscreen != fullscreen) {
            mFullscreen = fullscreen;
            if (mFullscreenListener != null) {
                mFullscreenListener.onFullscreen(fullscreen);
            }
        }
    }

    @Override
    public void addFullscreenControlFlag(int flag) {
        // No system UI is drawn here, so the flag changes nothing.
        checkNotReleased();
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        mStateListener = listener;
    }

    @Override
    public void setPlaylistEventListener(PlaylistEventListener listener) {
        mPlaylistListener = listener;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        mFullscreenListener = listener;
    }

    @Override
    public boolean isPlaying() {
        checkNotReleased();
        return mPlaying;
    }

    @Override
    public void play() {
        checkNotReleased();
        mPlaying = !mVideoIds.isEmpty();
    }

    @Override
    public void pause() {
        checkNotReleased();
        mPlaying = false;
    }

    @Override
    public void loadVideos(List<String> videoIds) {
        // Unlike the real player, which loads over the network, this stub reports onLoading,
        // onLoaded and onVideoStarted synchronously inside the call.
        checkNotReleased();
        mVideoIds.clear();
        mVideoIds.addAll(videoIds);
        mCurrentIndex = 0;
        if (mStateListener != null) {
            mStateListener.onLoading();
        }
        startCurrent();
    }

    /** The viewer's "next" control. */
    @Override
    public void next() {
        checkNotReleased();
        if (mCurrentIndex + 1 < mVideoIds.size()) {
            ++mCurrentIndex;
            if (mPlaylistListener != null) {
                mPlaylistListener.onNext();
            }
            startCurrent();
        } else {
            mPlaying = false;
            if (mPlaylistListener != null) {
                mPlaylistListener.onPlaylistEnded();
            }
        }
    }

    /** The viewer's "previous" control. */
    @Override
    public void previous() {
        checkNotReleased();
        if (mCurrentIndex > 0) {
            --mCurrentIndex;
            if (mPlaylistListener != null) {
                mPlaylistListener.onPrevious();
            }
            startCurrent();
        }
    }

    public List<String> getVideoIds() {
        return new ArrayList<>(mVideoIds);
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    private void startCurrent() {
        mPlaying = !mVideoIds.isEmpty();
        if (mPlaying && mStateListener != null) {
            mStateListener.onLoaded(mVideoIds.get(mCurrentIndex));
            mStateListener.onVideoStarted();
        }
    }

    private void checkNotReleased() {
        if (mReleased) {
            throw new IllegalStateException("This YouTubePlayer has been released");
        }
    }
}
