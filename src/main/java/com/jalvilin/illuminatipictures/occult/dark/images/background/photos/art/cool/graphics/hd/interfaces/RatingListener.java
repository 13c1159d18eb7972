package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

/**
 * Two callbacks: onStart, and onRated with error, message and a float score.
 */
public interface RatingListener {
    void onStart();

    void onRated(String error, String message, float score);
}
