// Stand-in for the YouTube Android Player API's YouTubeInitializationResult, not the real library.
package com.google.android.youtube.player;

/**
 * Has a single value here, while the real enum has many more.
 */
public enum YouTubeInitializationResult {
    INTERNAL_ERROR
}
