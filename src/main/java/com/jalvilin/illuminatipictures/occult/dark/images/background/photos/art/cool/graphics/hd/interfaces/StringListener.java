package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

/**
 * Two callbacks: onStart, and onResult with error, message and count strings.
 */
public interface StringListener {
    void onStart();

    void onResult(String error, String message, String count);
}
