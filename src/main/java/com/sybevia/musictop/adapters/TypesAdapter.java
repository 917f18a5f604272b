/*
 * Inflates or reuses one grid cell per chart type and fills its image and name from the TypeModel
 * at that position.
 */
package com.sybevia.musictop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevia.musictop.R;
import com.sybevia.musictop.adapters.model.TypeModel;

/**
 * Grid cells of the year end and channel tabs: the type's image and name.
 */
public class TypesAdapter extends ArrayAdapter<TypeModel> {

    public TypesAdapter(Context context) {
        super(context, R.layout.item_type);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has the item_type layout, so only its image and text are reset;
        // the views are looked up again on every bind.
        View v = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_type, parent, false);
        TypeModel model = getItem(position);
        ((ImageView) v.findViewById(R.id.imageViewType)).setImageResource(model.drawableResId);
        ((TextView) v.findViewById(R.id.textViewType)).setText(model.name);
        return v;
    }
}
