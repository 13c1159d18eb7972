/*
 * Click callback with a position and a type; WallByCatFragment's implementation opens
 * WallPaperDetailsActivity.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

public interface ImageClickListener {
    void onImageClick(int position, String type);
}
