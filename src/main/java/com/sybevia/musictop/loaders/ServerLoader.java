package com.sybevia.musictop.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.sybevia.musictop.settings.AppSettings;

/**
 * A loader of the chart and search server set in AppSettings. It keeps its result and hands it
 * back when started again instead of loading once more.
 */
public abstract class ServerLoader<D> extends AsyncTaskLoader<D> {
    private D mData;

    public ServerLoader(Context context) {
        super(context);
    }

    /** The server's address followed by path, which starts with "/". */
    protected String serverUrl(String path) {
        return AppSettings.getServerUrl(getContext()) + path;
    }

    @Override
    public void deliverResult(D data) {
        mData = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        mData = null;
    }
}
