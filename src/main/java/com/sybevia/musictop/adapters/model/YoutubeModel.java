/*
 * One song or video; videoId is null until a search sets it.
 */
package com.sybevia.musictop.adapters.model;

public class YoutubeModel {
    public String videoId;
    public String title;
    public String author;
    public boolean isAddedFavorite;
}
