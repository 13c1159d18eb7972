package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

/**
 * onStart, and onResult carrying error, message, count, countTotal and countPtotal strings.
 */
public interface ResultListener {
    void onStart();

    void onResult(String error, String message, String count, String countTotal, String countPtotal);
}
