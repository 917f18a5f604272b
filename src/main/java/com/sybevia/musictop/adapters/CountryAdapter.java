/*
 * Feeds a sticky-header grid with countries: each cell shows a country name and each header its
 * group name. setData rebuilds the group list in order of first appearance. A cell's header id is
 * its group's index in that list, so cells sharing an id fall under one header.
 */
package com.sybevia.musictop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.model.CountryModel;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Countries under a header per group; countries of one group are expected next to each other.
 */
public class CountryAdapter extends ArrayAdapter<CountryModel> implements StickyGridHeadersSimpleAdapter {
    private final List<String> mGroups = new ArrayList<String>();

    public CountryAdapter(Context context) {
        super(context, R.layout.item_country);
    }

    public void setData(List<CountryModel> data) {
        // Both the items and the groups are cleared first, so a second call starts from scratch.
        clear();
        mGroups.clear();
        for (CountryModel model : data) {
            // Example: groups Europe, Europe, Asia give the list [Europe, Asia], so the cells get
            // header ids 0, 0 and 1.
            if (!mGroups.contains(model.group)) {
                mGroups.add(model.group);
            }
        }
        addAll(data);
    }

    @Override
    public long getHeaderId(int position) {
        return mGroups.indexOf(getItem(position).group);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return bindText(R.layout.header_country, convertView, parent, getItem(position).group);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindText(R.layout.item_country, convertView, parent, getItem(position).name);
    }

    private View bindText(int layout, View convertView, ViewGroup parent, String text) {
        TextView v = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false));
        v.setText(text);
        return v;
    }
}
