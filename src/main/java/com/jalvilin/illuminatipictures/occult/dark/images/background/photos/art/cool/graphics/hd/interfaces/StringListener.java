package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

/**
 * Two callbacks: onStart, and onResult with the parse result, the server's status and message.
 */
public interface StringListener {
    void onStart();

    void onResult(String result, String status, String message);
}
