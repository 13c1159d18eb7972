/*
 * Holds one recommended link as four strings: a type, an image address, a package id and a URL.
 * All four are set once in the constructor and only read afterwards, and being Serializable lets
 * the object travel in a Bundle.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items;

import java.io.Serializable;

/** A recommended app or web link. */
public class LinkItem implements Serializable {

    private String type;
    private String imageUrl;
    private String packageId;
    private String url;

    public LinkItem(String type, String imageUrl, String packageId, String url) {
        this.type = type;
        this.imageUrl = imageUrl;
        this.packageId = packageId;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getUrl() {
        return url;
    }
}
