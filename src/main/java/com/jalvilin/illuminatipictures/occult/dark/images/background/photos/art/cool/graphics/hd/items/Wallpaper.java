/*
 * Holds one wallpaper as strings that are set once by the constructor and then only read.
 * DataStore saves and rebuilds it column by column in WALL_COLUMNS order, and it filters and sorts
 * on several of these fields.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items;

import java.io.Serializable;

/** A wallpaper entry from the server or the local store. */
public class Wallpaper implements Serializable {

    private String id;
    /**
     * DataStore fetches and removes the wallpapers of the catlist table by this value.
     */
    private String cid;
    private String categoryName;
    private String image;
    private String imageThumb;
    /**
     * This is a comma-separated list that DataStore splits on commas to match a colour filter, so
     * entries must not carry spaces.
     */
    private String colors;
    /**
     * These are numbers kept as text, and DataStore casts total views and the average rating to
     * REAL when it sorts by them.
     */
    private String totalViews;
    private String totalRate;
    private String rateAvg;
    private String tags;
    /**
     * DataStore compares this with the orientation argument in its type filter.
     */
    private String type;

    public Wallpaper(String id, String cid, String categoryName, String image, String imageThumb, String colors,
                     String totalViews, String totalRate, String rateAvg, String extra, String tags, String type) {
        this.id = id;
        this.cid = cid;
        this.categoryName = categoryName;
        this.image = image;
        this.imageThumb = imageThumb;
        this.colors = colors;
        this.totalViews = totalViews;
        this.totalRate = totalRate;
        this.rateAvg = rateAvg;
        this.tags = tags;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImage() {
        return image;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public String getColors() {
        return colors;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public String getRateAvg() {
        return rateAvg;
    }

    public String getTags() {
        return tags;
    }

    public String getType() {
        return type;
    }
}
