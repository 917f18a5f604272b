/*
 * Downloads the chart server's country list and turns each entry into a CountryModel in the
 * server's order. It also collects the same countries as COUNTRY TypeModels by group in a local
 * map. That map is merged into the shared MusicTopContract.DATA_MAP_COUNTRY only after the whole
 * answer parsed. A network or parse failure returns an empty list and leaves the shared map as it
 * was.
 */
package com.sybevia.musictop.loaders;

import android.content.Context;

import com.sybevia.musictop.adapters.model.CountryModel;
import com.sybevia.musictop.adapters.model.TypeModel;
import com.sybevia.musictop.enums.TypeEnum;
import com.sybevia.musictop.log.Logger;
import com.sybevia.musictop.provider.MusicTopContract;
import com.sybevia.musictop.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chart server's countries in its order, an empty list when it cannot be reached. Also puts
 * each group's countries into MusicTopContract.DATA_MAP_COUNTRY for CountriesPagerAdapter.
 */
public class CountryLoader extends ServerLoader<List<CountryModel>> {
    private static final String TAG = CountryLoader.class.getSimpleName();

    public CountryLoader(Context context) {
        super(context);
    }

    @Override
    public List<CountryModel> loadInBackground() {
        List<CountryModel> countries = new ArrayList<CountryModel>();
        Map<String, List<TypeModel>> groups = new HashMap<String, List<TypeModel>>();
        try {
            JSONArray items = new JSONObject(Utils.httpGet(serverUrl("/countries"))).getJSONArray("countries");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                CountryModel country = new CountryModel();
                country.id = item.getString("code");
                country.name = item.getString("name");
                country.group = item.getString("group");
                countries.add(country);
                // Example: entries FR and DE of group Europe create one Europe list on FR and
                // append DE to it.
                if (!groups.containsKey(country.group)) {
                    groups.put(country.group, new ArrayList<TypeModel>());
                }
                groups.get(country.group).add(new TypeModel(TypeEnum.COUNTRY, country.id, country.name, 0));
            }
        } catch (IOException | JSONException e) {
            Logger.e(TAG, "countries failed", e);
            return new ArrayList<CountryModel>();
        }
        // The shared map is created on first success and kept afterwards; putAll replaces the
        // lists of groups in this answer and leaves other groups as they were.
        if (MusicTopContract.DATA_MAP_COUNTRY == null) {
            MusicTopContract.DATA_MAP_COUNTRY = new HashMap<String, List<TypeModel>>();
        }
        MusicTopContract.DATA_MAP_COUNTRY.putAll(groups);
        return countries;
    }
}
