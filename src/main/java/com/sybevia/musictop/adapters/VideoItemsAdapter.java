/*
 * Binds video cells with title, author, a menu button and a favorite star. A ShowViewHolder is
 * made once per inflated cell and kept in its tag; its videoId names the video the cell shows now.
 * With needLoadFavorite, each bind starts a FavoriteTask that queries the favorites store in the
 * background. The task updates the star only if the cell still shows that video. releaseLoaders
 * cancels tasks still pending.
 */
package com.sybevia.musictop.adapters;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.model.YoutubeModel;
import com.sybevia.musictop.provider.MusicTopContract.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * Video cells: title, author, a menu button and, with needLoadFavorite, a star for favorites
 * looked up off the main thread.
 */
public class VideoItemsAdapter extends ArrayAdapter<YoutubeModel> {

    public interface OnContextMenuClickListener {
        void onClick(View view, ShowViewHolder viewHolder);
    }

    public static class ShowViewHolder {
        public TextView title;
        public TextView artist;
        public View favorite;
        public String videoId;
    }

    private final OnContextMenuClickListener mListener;
    private final boolean mNeedLoadFavorite;
    /**
     * Tasks started and not yet finished; each removes itself when it posts its result.
     */
    private final List<FavoriteTask> mTasks = new ArrayList<FavoriteTask>();

    public VideoItemsAdapter(Context context, OnContextMenuClickListener listener, boolean needLoadFavorite) {
        super(context, R.layout.item_video);
        mListener = listener;
        mNeedLoadFavorite = needLoadFavorite;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final ShowViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_video, parent, false);
            holder = new ShowViewHolder();
            holder.title = (TextView) v.findViewById(R.id.textViewTitle);
            holder.artist = (TextView) v.findViewById(R.id.textViewArtist);
            holder.favorite = v.findViewById(R.id.imageViewFavorite);
            v.setTag(holder);
            // The listener is set once per inflated cell and gets the holder, whose fields are
            // rebound on every reuse, so a click reports the cell's current video.
            v.findViewById(R.id.imageButtonMenu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onClick(view, holder);
                }
            });
        } else {
            holder = (ShowViewHolder) v.getTag();
        }
        YoutubeModel item = getItem(position);
        // videoId is set before any task starts, so a task from an earlier bind sees the mismatch
        // and leaves the star alone.
        holder.videoId = item.videoId;
        holder.title.setText(item.title);
        holder.artist.setText(item.author);
        // The star first shows the cached flag, which a finished FavoriteTask updates, so a
        // rebound row starts with the last known answer.
        holder.favorite.setVisibility(item.isAddedFavorite ? View.VISIBLE : View.GONE);
        if (mNeedLoadFavorite) {
            FavoriteTask task = new FavoriteTask(holder, item);
            mTasks.add(task);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return v;
    }

    /**
     * Cancels the favorite look-ups still running.
     */
    public void releaseLoaders() {
        for (FavoriteTask task : mTasks) {
            // A cancelled AsyncTask never runs onPostExecute and so never removes itself, which is
            // why the list is cleared here.
            task.cancel(true);
        }
        mTasks.clear();
    }

    private class FavoriteTask extends AsyncTask<Void, Void, Boolean> {
        private final ShowViewHolder mHolder;
        private final YoutubeModel mItem;

        FavoriteTask(ShowViewHolder holder, YoutubeModel item) {
            mHolder = holder;
            mItem = item;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Cursor c = getContext().getContentResolver().query(Favorite.CONTENT_URI, null,
                    Favorite.VIDEO_ID + "=?", new String[]{mItem.videoId}, null);
            try {
                // Any matching favorite row counts; the cursor is closed even if reading the count
                // throws.
                return c.getCount() > 0;
            } finally {
                c.close();
            }
        }

        @Override
        protected void onPostExecute(Boolean isFavorite) {
            mTasks.remove(this);
            mItem.isAddedFavorite = isFavorite;
            // The cell may show another video by now.
            if (mItem.videoId != null && mItem.videoId.equals(mHolder.videoId)) {
                mHolder.favorite.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
            }
        }
    }
}
