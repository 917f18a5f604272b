/*
 * Supplies the year-end tab's fixed list of TypeModel entries from MusicTopContract.DATA_YEAR_END.
 * When an entry is tapped, it logs a tracking event and opens YearEndsActivity, which grows out of
 * the tapped cell. The list view, mAdapter and fireTrackerEvent come from BaseTabFragment.
 */
package com.sybevia.musictop.ui.fragment;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.AdapterView;

import com.sybevia.musictop.adapters.model.TypeModel;
import com.sybevia.musictop.provider.MusicTopContract;
import com.sybevia.musictop.ui.YearEndsActivity;

import java.util.List;

public class TabYearEndFragment extends BaseTabFragment {

    @Override
    protected List<TypeModel> dummyDatas() {
        return MusicTopContract.DATA_YEAR_END;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        TypeModel model = mAdapter.getItem(position);
        if (model != null) {
            fireTrackerEvent("Click " + model.id);
            Intent intent = new Intent(getActivity(), YearEndsActivity.class);
            // The extra holds the entry's index in the adapter, found by getPosition, not
            // model.id. The first entry sends 0.
            intent.putExtra(YearEndsActivity.InitBundle.ID, mAdapter.getPosition(model));

            // The scale-up animation starts at the cell's top-left corner and grows from the
            // cell's full width and height.
            ActivityCompat.startActivity(getActivity(), intent,
                    ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
        }
    }
}
