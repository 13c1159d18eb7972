/*
 * Holds one category with its name, image, thumbnail and count, all strings fixed at construction.
 * DataStore writes it to and reads it from the category table.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items;

import java.io.Serializable;

/** A wallpaper category. */
public class Category implements Serializable {

    private String id;
    private String name;
    private String image;
    private String imageThumb;
    private String count;

    public Category(String id, String name, String image, String imageThumb, String count) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.imageThumb = imageThumb;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the image field, which DataStore stores in the image column.
     */
    public String getImagePath() {
        return image;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public String getCount() {
        return count;
    }
}
