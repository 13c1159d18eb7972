package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Album;

import java.util.ArrayList;

/**
 * Receives an album list with the parse result, the server's status and message, or onEmpty.
 */
public interface ItemListListener {
    void onLoaded(String result, String status, String message, ArrayList<Album> itemList);

    void onEmpty();
}
