/*
 * Shows the title and author of a chosen video, with favourite, store-link and add-to-list buttons
 * and one banner ad from AdMob or StartApp. A caller passes the video to updateDetail, which fills
 * the text views and starts a loader that reports whether the video is a favourite. The loader
 * result sets mCurrentItem's flag and the star icon. Tapping the star stores the toggled state
 * through VideoTools and flips the flag in memory. Ad views are set up in onCreateView, AdMob
 * requests start in onStart, and failed requests are retried through mHandler, which onDestroy
 * clears.
 */
package com.sybevia.musictop.ui.fragment;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.interfaces.AddRemoveFavoriteEvent;
import com.sybevia.musictop.interfaces.AddRemoveListEvent;
import com.sybevia.musictop.loaders.VideoDetailLoader;
import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.settings.AppSettings;
import com.sybevia.musictop.ui.dialogs.ManageListsDialogFragment;
import com.sybevia.musictop.utils.Utils;
import com.sybevia.musictop.utils.VideoTools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import de.greenrobot.event.EventBus;

public class VideoDetailsFragment extends Fragment {
    private final String TAG = VideoDetailsFragment.class.getSimpleName();

    @InjectView(R.id.textViewVideoTitle)
    TextView textViewVideoTitle;
    @InjectView(R.id.textViewVideoAuthor)
    TextView textViewVideoAuthor;
    @InjectView(R.id.progressBarDetail)
    ProgressBar progressBar;
    @InjectView(R.id.buttonFavorite)
    Button mButtonFavorite;

    /**
     * Set only by updateDetail. The button handlers dereference it, so they assume a video has
     * already been shown.
     */
    private YoutubeModel mCurrentItem;

    @InjectView(R.id.root_layout)
    View rootView;

    /**
     * Theme-dependent drawable ids for the filled and empty star. They are 0 until
     * onActivityCreated resolves them.
     */
    private int resIdStar = 0;
    private int resIdStarZero = 0;
    /**
     * Loader id used by checkFavorite for the favourite lookup.
     */
    public static int LOADER_ID_FAVORITE = 100;

    public interface InitBundle {
        /**
         * Bundle key that carries the video id from checkFavorite to VideoDetailLoader through the
         * loader arguments.
         */
        String VIDEO_ID = "video_id";
    }

    private LoaderManager.LoaderCallbacks<Boolean> mFavoriteLoaderCallback = new LoaderManager.LoaderCallbacks<Boolean>() {

        @Override
        public Loader<Boolean> onCreateLoader(int id, Bundle args) {
            // args always comes from checkFavorite, the only caller that starts this loader, so it
            // holds the video id.
            return new VideoDetailLoader(getActivity(), args.getString(InitBundle.VIDEO_ID));
        }

        @Override
        public void onLoadFinished(Loader<Boolean> loader, Boolean isFavorite) {
            // The result is dropped if no video has been set yet. This keeps setFavoriteState from
            // dereferencing a null mCurrentItem.
            if (mCurrentItem != null) {
                // isFavorite must not be null, because unboxing a null Boolean throws.
                mCurrentItem.isAddedFavorite = isFavorite;
                setFavoriteState();
            }
        }

        @Override
        public void onLoaderReset(Loader<Boolean> loader) {

        }
    };

    /**
     * An empty arguments bundle is attached. The video is supplied later through updateDetail.
     */
    public static VideoDetailsFragment newInstance() {
        VideoDetailsFragment f = new VideoDetailsFragment();
        Bundle bundle = new Bundle();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.inject(this, v);
        setupAds(v);
        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // details are hidden in landscape and shown again in portrait
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView.setVisibility(View.GONE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The star ids are resolved from the activity theme, so the icon follows the current
        // theme.
        resIdStar = Utils.resolveAttributeToResourceId(getActivity().getTheme(), R.attr.drawableStar);
        resIdStarZero = Utils.resolveAttributeToResourceId(getActivity().getTheme(), R.attr.drawableStar0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views after the hierarchy is destroyed. This is why requestLyric's
        // delayed task checks progressBar for null before touching it.
        ButterKnife.reset(this);
    }

    private void setFavoriteState() {
        boolean isFavor = mCurrentItem.isAddedFavorite;

        // The star is placed in the top slot (start, top, end, bottom): filled when the flag is
        // true, empty otherwise.
        Utils.setCompoundDrawablesRelativeWithIntrinsicBounds(mButtonFavorite, 0, isFavor ? resIdStar : resIdStarZero, 0, 0);
        mButtonFavorite.setEnabled(true);
    }

    private void checkFavorite(String videoId) {
        Bundle data = new Bundle();
        data.putString(InitBundle.VIDEO_ID, videoId);

        // If a loader with this id already exists, initLoader would ignore the new args and
        // redeliver the previous video's result. restartLoader builds a new VideoDetailLoader for
        // the new id, while the first call uses initLoader.
        boolean isLoaderExists = getLoaderManager().getLoader(LOADER_ID_FAVORITE) != null;

        if (isLoaderExists) {
            getLoaderManager().restartLoader(LOADER_ID_FAVORITE, data, mFavoriteLoaderCallback);
        } else {
            getLoaderManager().initLoader(LOADER_ID_FAVORITE, data, mFavoriteLoaderCallback);
        }
    }

    public void updateDetail(YoutubeModel model) {
        mCurrentItem = model;
        textViewVideoTitle.setText(mCurrentItem.title);
        textViewVideoAuthor.setText(mCurrentItem.author);
        // The favourite check runs asynchronously. The star changes only when onLoadFinished
        // delivers.
        checkFavorite(model.videoId);
        //request lyric
        requestLyric();
    }

    private void requestLyric() {
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar shows for 1000 ms and is then hidden. The Handler posts to the looper
        // of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    @OnClick(R.id.buttonWatchItune)
    void onItuneClicked() {
        Intent it = new Intent(Intent.ACTION_VIEW);
        // The title is URL-encoded before it is inserted for %s. For example, "Hello World"
        // becomes keywords=Hello%20World.
        String url = String.format(ITUNES_URL, Uri.encode(mCurrentItem.title));
        it.setData(Uri.parse(url));
        Logger.d(TAG, "URL = " + url);
        startActivity(it);
    }

    @OnClick(R.id.buttonWatchAmazon)
    void onAmazonClicked() {
        Intent it = new Intent(Intent.ACTION_VIEW);
        String url = String.format(AMAZON_URL, Uri.encode(mCurrentItem.title));
        it.setData(Uri.parse(url));
        Logger.d(TAG, "URL = " + url);
        startActivity(it);
    }

    @OnClick(R.id.buttonFavorite)
    void onFavoriteClicked() {
        // The new value is stored first, then the in-memory flag is flipped so both agree. Two
        // taps return to the starting state.
        VideoTools.get(getActivity()).storeFavorite(mCurrentItem, !mCurrentItem.isAddedFavorite);
        mCurrentItem.isAddedFavorite = !mCurrentItem.isAddedFavorite;
        setFavoriteState();
    }

    @OnClick(R.id.buttonAddList)
    void onAddListClicked() {
        ManageListsDialogFragment.showListsDialog(getFragmentManager(), mCurrentItem.videoId, mCurrentItem.title, mCurrentItem.author);
        Utils.trackClick(getActivity(), TAG, "Manage lists");
    }

    @OnClick(R.id.buttonReport)
    void onReportClicked() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means EventBus delivers events only
        // while the fragment is started. It dispatches to the onEvent overload that matches the
        // event's type.
        EventBus.getDefault().register(this);
        // An AdMob request goes out on every start, not only the first.
        loadAds();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(AddRemoveListEvent event) {
        Logger.d(TAG, "onEvent AddRemoveListEvent");
    }

    public void onEvent(AddRemoveFavoriteEvent event) {

    }
    private AdView adView;
    private final Handler mHandler = new Handler();

    @Override
    public void onDestroy() {
        // Removes any pending AdMob retry, so none calls loadAds after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // AdMob's pause and resume are forwarded from the fragment lifecycle so the banner stops
        // refreshing while paused.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    private static final String ITUNES_URL = "http://www.amazon.com/gp/search?ie=UTF8&camp=1789&creative=9325&index=digital-music&keywords=%s&linkCode=ur2&tag=YOUR_ASSOCIATE_TAG";
    private static final String AMAZON_URL = "http://www.amazon.com/gp/search?ie=UTF8&camp=1789&creative=9325&index=digital-music&keywords=%s&linkCode=ur2&tag=YOUR_ASSOCIATE_TAG";

    private Banner startAppBanner;

    private void setupAds(View view) {
        adView = (AdView) view.findViewById(R.id.ads_banner_folder);
        startAppBanner = (Banner) view.findViewById(R.id.startAppBanner);

        // Both banners stay hidden until a listener reports a received ad.
        adView.setVisibility(View.GONE);
        startAppBanner.setVisibility(View.GONE);

        // AppSettings.USE_ADMOB picks the ad network. Only the chosen banner gets a listener.
        if (AppSettings.USE_ADMOB) {
            adView.setAdListener(mAdListener);
        } else {
            // For StartApp, the SDK is initialised here. loadAds makes requests only for AdMob.
            StartAppSDK.init(getActivity(), AppSettings.STARTAPP_APPID, true);
            startAppBanner.setBannerListener(mStartAppBannerListener);
        }
    }

    private void loadAds() {
        Logger.d("[Debug]", "Load ads now");

        if (AppSettings.USE_ADMOB) {
            adView.loadAd(Utils.createAdRequest());
        }

    }

    private AdListener mAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            adView.setVisibility(View.GONE);
            // After a failed load, another request is made every 15000 ms until one succeeds or
            // the fragment is destroyed.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAds();
                }
            }, 15000);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            // Opening an ad is tracked as an ad click under the "Admob" label.
            Utils.trackAction(getActivity(), "Click Ads", "Admob");
        }

    };

    private BannerListener mStartAppBannerListener = new BannerListener() {
        @Override
        public void onReceiveAd(View banner) {
            startAppBanner.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailedToReceiveAd(View banner) {
            startAppBanner.setVisibility(View.GONE);
            // After a failed StartApp ad, loadAds is called 15000 ms later through a separate
            // Handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAds();
                }
            }, 15000);
        }

        @Override
        public void onClick(View banner) {
            // A banner click is tracked under the "StartApp" label.
            Utils.trackAction(getActivity(), "Click Ads", "StartApp");
        }
    };

}
