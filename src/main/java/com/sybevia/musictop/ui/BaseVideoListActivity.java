/*
 * Base activity that plays a tapped list of YouTube videos in a draggable panel, with a
 * YouTubePlayerFragment on top and a VideoDetailsFragment below. The first tap creates the player
 * fragment, whose initialization finishes later in a callback, and builds the panel; later taps
 * reload the playlist and maximize the panel. The player, the model list and the selected index
 * are shared state kept in step through the player's playlist events, so the details pane follows
 * the playing video. The injected views are set only once a subclass calls ButterKnife.inject
 * after choosing its layout.
 */
package com.sybevia.musictop.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.interfaces.ClickVideoItemListener;
import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.ui.fragment.VideoDetailsFragment;
import com.sybevia.musictop.utils.AndroidUtils;
import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseVideoListActivity extends BaseVideoActivity implements ClickVideoItemListener {

    public static final String TAG = "TOP100";
    /**
     * Becomes true at the end of initDragableView. It chooses between the first-tap and reload
     * paths, and it gates the panel branches of back handling.
     */
    private boolean isInitDragView = false;
    /**
     * Index into mPlayListModel of the video whose details are shown. It is reset to 0 on each
     * successful load and moved by the playlist listener.
     */
    private int mSelectedIndex = 0;
    @InjectView(R.id.draggable_panel)
    DraggablePanel draggablePanel;
    @InjectView(R.id.pagerVideoDetails)
    ViewPager mPager;
    private YouTubePlayerFragment youtubeFragment;
    /**
     * Set only in onInitializationSuccess when wasRestored is false, so it stays null until the
     * player is ready or if initialization fails.
     */
    private YouTubePlayer youtubePlayer;
    /**
     * Models for exactly the videos loaded into the player, in the same order, so index 0 is the
     * first video played.
     */
    private List<YoutubeModel> mPlayListModel;
    private VideoDetailsFragment mVideoDetailsFragment;
    /**
     * Mirrors the player's fullscreen state through mOnFullscreenListener, not the device
     * orientation.
     */
    private boolean isFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

    }

    /**
     * Back is handled in order of priority. A fullscreen, built panel is closed; otherwise a
     * maximized panel is minimized; otherwise one fragment back-stack entry is popped; otherwise
     * the default back runs. For example, with the panel maximized in portrait, the first press
     * minimizes it and the second press pops or finishes.
     */
    @Override
    public void onBackPressed() {
        //In case you are in land mode and dragView is init => close dragView.
        if (isFullScreen && isInitDragView) {
            Logger.d(TAG, "Landscape and initView. Close!!!");
            youtubePlayer.setFullscreen(false);
            // Closing to the left fires onClosedToLeft, which pauses playback.
            draggablePanel.closeToLeft();
        }
        //In case your dragView is not close and maximized => minimize
        else if (isInitDragView && draggablePanel.isMaximized()) {
            Logger.d(TAG, "View is MAX. Min!!!");
            draggablePanel.minimize();
        } else if (!getFragmentManager().popBackStackImmediate()) {
            Logger.d(TAG, "Default backpress!!!");
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy = " + getClass().getSimpleName());
        // A player exists only after a successful initialization, so there may be nothing to
        // release.
        if (null != youtubePlayer) {
            youtubePlayer.release();
        }

        super.onDestroy();

        // Runs the injector's reset, which nulls draggablePanel and mPager.
        ButterKnife.reset(this);
    }

    @Override
    protected void onStart() {
        Logger.d(TAG, "onStart = " + getClass().getSimpleName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.d(TAG, "onStop = " + getClass().getSimpleName());
        super.onStop();
    }

    @Override
    public void onClickVideoItem(String videoId) {

    }

    /**
     * On the first tap the player is not ready yet, so the list and position are handed to the
     * initialization callback while the panel is built at once. On later taps the list is loaded
     * right away, and maximize triggers onMaximized, which resumes playback.
     */
    @Override
    public void onClickVideoItem(List<YoutubeModel> playList, int position) {
        if (isInitDragView) {
            setVideoIdList(playList, position);
            draggablePanel.maximize();
        } else {
            initializeYoutubeFragment(playList, position);
            initDragableView();
        }
    }

    private void updateDragPanel() {
        if (isInitDragView) {
            Logger.d(TAG, "updateDragPanel");
            draggablePanel.setTopFragmentMarginBottom(R.dimen.top_fragment_margin);
            draggablePanel.setTopFragmentMarginRight(R.dimen.right_fragment_margin);
            draggablePanel.updateView();
        }
    }

    /**
     * Any orientation other than portrait, including undefined or square, counts as landscape
     * here.
     */
    private boolean isLandscape() {
        final int orientation = getResources()
                .getConfiguration().orientation;
        return orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Player initialization completes asynchronously, so the list and position are captured for
     * the success callback to load.
     */
    private void initializeYoutubeFragment(final List<YoutubeModel> youtubeList, final int position) {
        youtubeFragment = new YouTubePlayerFragment();
        youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player is not re-adopted, so youtubePlayer, the listeners and the
                // playlist are left unchanged in that case.
                if (!wasRestored) {
                    youtubePlayer = player;
                    // Lets the player hide and show the system UI itself while it is in
                    // fullscreen.
                    player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
                    player.setPlayerStateChangeListener(mPlayerStateChangeListener);
                    player.setPlaylistEventListener(mPlaylistEventListener);
                    player.setOnFullscreenListener(mOnFullscreenListener);
                    setVideoIdList(youtubeList, position);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                // On failure youtubePlayer stays null, so the null-guarded calls (loading, play,
                // pause, release) skip the player from then on.
                Logger.d(TAG, "Init Youtube player failed");
            }
        });
    }

    /**
     * The fragment manager and both fragments must be given to the panel before initializeView
     * builds it. The flag is set last, so a later tap takes the reload path. Maximizing resumes
     * playback, closing to either side pauses it, and minimizing only logs.
     */
    private void initDragableView() {
        mVideoDetailsFragment = VideoDetailsFragment.newInstance();
        draggablePanel.setFragmentManager(getFragmentManager());
        draggablePanel.setTopFragment(youtubeFragment);
        draggablePanel.setBottomFragment(mVideoDetailsFragment);
        draggablePanel.setDraggableListener(new DraggableListener() {
            @Override
            public void onMaximized() {
                Logger.d(TAG, "onMaximized");
                Logger.d(TAG, "DraggablePanel with = " + draggablePanel.getWidth() + "|height = "
                        + draggablePanel.getHeight() + "define top_fragment_height = "
                        + AndroidUtils.dipToPixels(BaseVideoListActivity.this, R.dimen.top_fragment_height)
                );
                playVideo();
            }

            @Override
            public void onMinimized() {
                Logger.d(TAG, "onMinimized getTopViewMarginBottom= " + draggablePanel.getTopViewMarginBottom()
                        + "| Right = " + draggablePanel.getTopViewMarginRight());
                Logger.d(TAG, "DraggablePanel with = " + draggablePanel.getWidth() + "|height = "
                        + draggablePanel.getHeight() + "define top_fragment_height = "
                        + AndroidUtils.dipToPixels(BaseVideoListActivity.this, R.dimen.top_fragment_height)
                );
            }

            @Override
            public void onClosedToLeft() {
                pauseVideo();
            }

            @Override
            public void onClosedToRight() {
                pauseVideo();
            }
        });
        draggablePanel.initializeView();
        isInitDragView = true;
    }

    /**
     * Pauses only when a player exists and is playing, so a panel closed before initialization is
     * harmless.
     */
    private void pauseVideo() {
        if (null != youtubePlayer && youtubePlayer.isPlaying()) {
            youtubePlayer.pause();
        }
    }

    private void playVideo() {
        if (null != youtubePlayer && !youtubePlayer.isPlaying()) {
            youtubePlayer.play();
        }
    }

    /**
     * Loads the videos from position onward. An item is skipped while its 1-based count is at or
     * below position, so a list of 5 with position 2 loads items 2, 3 and 4, and mPlayListModel
     * holds those three. With position at or past the end the playlist is empty and the player is
     * left alone. A null list changes nothing.
     */
    private void setVideoIdList(final List<YoutubeModel> youtubeList, final int position) {
        if (null != youtubeList) {
            final List<String> playlist = new ArrayList<>();
            // The model list is replaced even when nothing ends up loaded into the player, unless
            // the player refuses the list.
            final List<YoutubeModel> previous = mPlayListModel;
            mPlayListModel = new ArrayList<>();
            int count = 0;
            for (YoutubeModel youtube : youtubeList) {
                ++count;
                if (count <= position) {
                    continue;
                }
                playlist.add(youtube.videoId);
                mPlayListModel.add(youtube);
            }
            // Before initialization youtubePlayer is null here, so only the model list changes.
            // The callback calls this method again once the player exists.
            if (null != youtubePlayer && !playlist.isEmpty()) {
                try {
                    youtubePlayer.loadVideos(playlist);
                    // Check if is in Landscape -> set Full Screen
                    youtubePlayer.setFullscreen(isLandscape());
                } catch (IllegalStateException e) {
                    // Restoring the previous models keeps the details pane aligned with whatever
                    // the player still holds. The index and the shown details are left as they
                    // were.
                    mPlayListModel = previous;
                    return;
                }
                // The new model list starts at the first loaded video, so selection restarts at
                // index 0.
                mSelectedIndex = 0;
                updateDetailInfo();
            }
        }
    }

    /**
     * In landscape, if a player exists and the panel is not closed to either side, a minimized
     * panel is first maximized and then the video goes fullscreen. In portrait, fullscreen is
     * turned off. This runs only when the activity handles configuration changes itself instead of
     * being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.d(TAG, "Landscape");
            if ((youtubePlayer != null) && (!draggablePanel.isClosedAtLeft()) && !(draggablePanel.isClosedAtRight())) {
                if (draggablePanel.isMinimized()) {
                    draggablePanel.maximize();
                }

                youtubePlayer.setFullscreen(true);
            }
        }

        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.d(TAG, "Portrait");
            if (null != youtubePlayer) {
                youtubePlayer.setFullscreen(false);
            }
        }

        Logger.d(TAG, "draggablePanel BOTTOM = " + draggablePanel.getTopViewMarginBottom()
                + "|RIGHT =  " + draggablePanel.getTopViewMarginRight()
        );


    }

    /**
     * Pushes the model at mSelectedIndex into the details fragment. That fragment is created in
     * initDragableView on the first tap, right after player initialization starts, and the
     * callback of that initialization is what first reaches this method.
     */
    private void updateDetailInfo() {
        final YoutubeModel youtubeModel = mPlayListModel.get(mSelectedIndex);
        if (null != youtubeModel) {
            mVideoDetailsFragment.updateDetail(youtubeModel);
        }
    }

    private YouTubePlayer.OnFullscreenListener mOnFullscreenListener = new YouTubePlayer.OnFullscreenListener() {

        @Override
        public void onFullscreen(boolean fullscreen) {
            isFullScreen = fullscreen;
        }
    };

    /**
     * Tracks the player's playlist position in mSelectedIndex. For example, previous at index 0
     * stays at 0, and next from 1 goes to 2.
     */
    private YouTubePlayer.PlaylistEventListener mPlaylistEventListener = new YouTubePlayer.PlaylistEventListener() {
        @Override
        public void onPrevious() {
            if (mSelectedIndex > 0) {
                mSelectedIndex--;
            }
            Logger.d(TAG, "onPrevious mSelectedIndex = " + mSelectedIndex);
            updateDetailInfo();
        }

        @Override
        public void onNext() {
            ++mSelectedIndex;
            Logger.d(TAG, "onNext mSelectedIndex = " + mSelectedIndex);
            updateDetailInfo();
        }

        @Override
        public void onPlaylistEnded() {
            Logger.d(TAG, "onPlaylistEnded");
        }
    };

    /**
     * Every player state is only logged except errors. Four error reasons share a generic toast, a
     * network error shows its own string resource, and any other reason is ignored.
     */
    private YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {
            Logger.d(TAG, "onLoading");
        }

        @Override
        public void onLoaded(String videoId) {
            Logger.d(TAG, "onLoaded");
        }

        @Override
        public void onAdStarted() {
            Logger.d(TAG, "onAdStarted");
        }

        @Override
        public void onVideoStarted() {
            Logger.d(TAG, "onVideoStarted");
        }

        @Override
        public void onVideoEnded() {
            Logger.d(TAG, "onVideoEnded");
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            Logger.d(TAG, "onError" + errorReason);
            switch (errorReason) {
                case USER_DECLINED_RESTRICTED_CONTENT:
                case INTERNAL_ERROR:
                case NOT_PLAYABLE:
                case UNKNOWN:
                    // An unexpected error occurred.
                    Toast.makeText(BaseVideoListActivity.this, "An error occurred.", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case NETWORK_ERROR:
                    Toast.makeText(BaseVideoListActivity.this, R.string.network_error, Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

}
