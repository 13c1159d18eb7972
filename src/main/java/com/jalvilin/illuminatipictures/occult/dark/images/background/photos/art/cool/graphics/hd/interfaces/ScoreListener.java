/*
 * Two callbacks: onStart, and onProgress carrying an error string, a message and a float score.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

public interface ScoreListener {
    void onStart();

    void onProgress(String error, String message, float score);
}
