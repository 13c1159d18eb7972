package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

/**
 * Two callbacks: onStart, and onRated with the result ("true" or "false"), a message and a float
 * score.
 */
public interface RatingListener {
    void onStart();

    void onRated(String result, String message, float score);
}
