/*
 * Pages the countries of one group, one ranking page per country code, and maps a code back to its
 * page. The same list object feeds both the base pager and the lookup, so page and lookup indexes
 * agree.
 */
package com.sybevia.musictop.adapters;

import android.app.FragmentManager;
import android.content.Context;

import com.sybevia.musictop.adapters.model.TypeModel;
import com.sybevia.musictop.provider.MusicTopContract;

import java.util.List;

/**
 * The countries of one group, as CountryLoader stored them.
 */
public class CountriesPagerAdapter extends BaseRankingSearchPagerAdapter {
    private final List<TypeModel> mCountries;

    public CountriesPagerAdapter(FragmentManager fm, Context context, String group) {
        this(fm, MusicTopContract.getCountry(group));
    }

    private CountriesPagerAdapter(FragmentManager fm, List<TypeModel> countries) {
        super(fm, countries);
        mCountries = countries;
    }

    /**
     * The page of the country code, 0 when the group lacks it.
     */
    public int getSelectedIndex(String code) {
        // Linear scan in list order; a code present twice returns its first page.
        for (int i = 0; i < mCountries.size(); i++) {
            if (mCountries.get(i).id.equals(code)) {
                return i;
            }
        }
        return 0;
    }
}
