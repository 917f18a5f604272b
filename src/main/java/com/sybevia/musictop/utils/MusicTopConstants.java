/*
 * Page sizes for rankings and iTunes searches, the latter kept as a string.
 */
package com.sybevia.musictop.utils;

public class MusicTopConstants {
    /** Entries of one ranking page. */
    public static final int MAX_SIZE = 20;
    /** Songs of one iTunes search page. */
    public static final String ITUNE_COUNT = "20";
}
