/*
 * One country of the country grid: code, name and its group.
 */
package com.sybevia.musictop.adapters.model;

public class CountryModel {
    /** Country code, the id of the country's chart. */
    public String id;
    public String name;
    public String group;
}
