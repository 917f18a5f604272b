/*
 * Tags each TypeModel with the kind of chart it loads.
 */
package com.sybevia.musictop.enums;

/**
 * Kind of a chart: a year end, a channel or a country.
 */
public enum TypeEnum {
    YEAR_END, CHANNEL, COUNTRY
}
