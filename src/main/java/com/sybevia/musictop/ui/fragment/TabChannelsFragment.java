/*
 * Supplies the channel tab's fixed list of TypeModel entries from MusicTopContract.DATA_CHANNELS.
 * When an entry is tapped, it logs a tracking event and opens ChannelsActivity, which grows out of
 * the tapped cell. The list view, mAdapter and fireTrackerEvent are inherited from
 * BaseTabFragment.
 */
package com.sybevia.musictop.ui.fragment;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.AdapterView;

import com.sybevia.musictop.adapters.model.TypeModel;
import com.sybevia.musictop.provider.MusicTopContract;
import com.sybevia.musictop.ui.ChannelsActivity;

import java.util.List;

public class TabChannelsFragment extends BaseTabFragment {
    @Override
    protected List<TypeModel> dummyDatas() {
        return MusicTopContract.DATA_CHANNELS;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        TypeModel model = mAdapter.getItem(position);
        if (model != null) {
            fireTrackerEvent("Click " + model.id);
            Intent intent = new Intent(getActivity(), ChannelsActivity.class);
            // The extra holds the entry's index in the adapter, found by getPosition, not its id.
            // So ChannelsActivity gets a position, for example 2 for the third entry.
            intent.putExtra(ChannelsActivity.InitBundle.ID, mAdapter.getPosition(model));

            // The scale-up animation starts at the cell's top-left corner (0,0) and grows from the
            // cell's full width and height.
            ActivityCompat.startActivity(getActivity(), intent,
                    ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
        }
    }
}
