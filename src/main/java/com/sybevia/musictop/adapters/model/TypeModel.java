/*
 * Describes one chart entry: its kind, the id used to load it, its display name and its image
 * resource.
 */
package com.sybevia.musictop.adapters.model;

import com.sybevia.musictop.enums.TypeEnum;

/**
 * One chart of the type grids and pagers: its id is what RankingSearchLoader asks the chart
 * server for.
 */
public class TypeModel {
    public TypeEnum type;
    public String id;
    public String name;
    /**
     * CountryLoader passes 0 for every country.
     */
    public int drawableResId;

    public TypeModel(TypeEnum type, String id, String name, int drawableResId) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.drawableResId = drawableResId;
    }
}
