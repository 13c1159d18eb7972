/*
 * Callback with an int position; WallByCatFragment ignores repeat taps within one second.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

public interface PositionListener {
    void onPosition(int position);
}
