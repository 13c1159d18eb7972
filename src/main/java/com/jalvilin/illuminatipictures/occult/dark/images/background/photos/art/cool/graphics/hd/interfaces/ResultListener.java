package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

/**
 * onStart, and onResult carrying the parse result, the server's status and message, and the
 * user's id and name.
 */
public interface ResultListener {
    void onStart();

    void onResult(String result, String status, String message, String userId, String userName);
}
