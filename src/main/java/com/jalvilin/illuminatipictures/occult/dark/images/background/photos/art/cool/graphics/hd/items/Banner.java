/*
 * Pairs an id with a colour code string. Both are fixed at construction and only read afterwards,
 * and being Serializable lets the object travel in a Bundle.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items;

import java.io.Serializable;

/** A colour used to filter wallpapers. */
public class Banner implements Serializable {

    private String id;
    private String colorCode;

    public Banner(String id, String colorCode) {
        this.id = id;
        this.colorCode = colorCode;
    }

    public String getId() {
        return id;
    }

    public String getColorCode() {
        return colorCode;
    }
}
