/*
 * One helper that rewrites ids so they can sit in a content uri.
 */
package com.sybevia.musictop.utils;

public class ParserUtils {

    /**
     * Makes an id usable as one content uri path segment: every character other than a letter, a
     * digit, '-' or '_' becomes '_'. A video id keeps its characters, so an id built from it still
     * starts with it.
     */
    public static String sanitizeId(String input) {
        // e.g. "my list" becomes "my_list"; different inputs can map to one result, as "a b" and
        // "a_b" do.
        return input.replaceAll("[^A-Za-z0-9_-]", "_");
    }
}
