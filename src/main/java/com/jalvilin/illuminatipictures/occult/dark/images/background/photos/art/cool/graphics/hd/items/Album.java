/*
 * Holds one GIF entry with its counts and ratings, all kept as strings. The constructor fills the
 * listed fields. Downloads, resolution, size and the user's own rating start with defaults and are
 * filled by setters, as DataStore.getAlbums does when it rebuilds favourites from the fav_gif
 * table.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items;

import java.io.Serializable;

/** A GIF entry with its download details. */
public class Album implements Serializable {

    private String id;
    private String url;
    private String totalViews;
    private String totalRate;
    private String averageRating;
    private String category;
    private String tags;
    /**
     * The user rating starts as "0" until it is set, and DataStore saves it in the user_rating
     * column.
     */
    private String userRating = "0";
    private String totalDownloads = "0";
    /**
     * Resolution and size stay empty strings until set, and getAlbums copies the stored values
     * back from fav_gif.
     */
    private String resolution = "";
    private String size = "";

    public Album(String id, String url, String totalViews, String totalRate, String averageRating, String category,
                 String tags) {
        this.id = id;
        this.url = url;
        this.totalViews = totalViews;
        this.totalRate = totalRate;
        this.averageRating = averageRating;
        this.category = category;
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(String totalViews) {
        this.totalViews = totalViews;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    /**
     * DataStore does not keep the category, so albums rebuilt by getAlbums always carry an empty
     * one.
     */
    public String getCategory() {
        return category;
    }

    public String getTags() {
        return tags;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getTotalDownloads() {
        return totalDownloads;
    }

    public void setTotalDownloads(String totalDownloads) {
        this.totalDownloads = totalDownloads;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
