/*
 * onLoaded carries the type, name and nxtPage strings; onEmpty carries nothing.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

public interface WallLoadListener {
    void onLoaded(String type, String name, String nxtPage);

    void onEmpty();
}
