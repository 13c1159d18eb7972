/*
 * Callback interface with one method, onEmpty, that takes no arguments.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

public interface EmptyListener {
    void onEmpty();
}
