// Stand-in for the YouTube Android Player API's YouTubePlayer, not the real library.
package com.google.android.youtube.player;

import java.util.List;

/**
 * Declares only part of the real interface, which also has cueing, seeking and
 * hasNext/hasPrevious, among others.
 */
public interface YouTubePlayer {

    int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 1;

    void release();

    void setFullscreen(boolean fullscreen);

    void addFullscreenControlFlag(int flag);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaylistEventListener(PlaylistEventListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);

    boolean isPlaying();

    void play();

    void pause();

    void loadVideos(List<String> videoIds);

    void next();

    void previous();

    /**
     * Empty here, whereas the real Provider declares initialize.
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface PlaylistEventListener {
        void onPrevious();

        void onNext();

        void onPlaylistEnded();
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum ErrorReason {
        USER_DECLINED_RESTRICTED_CONTENT,
        INTERNAL_ERROR,
        NOT_PLAYABLE,
        UNKNOWN,
        NETWORK_ERROR
    }
}
