package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Album;

import java.util.ArrayList;

/**
 * Receives an album list with error, message and count strings, or onEmpty.
 */
public interface ItemListListener {
    void onLoaded(String error, String message, String count, ArrayList<Album> itemList);

    void onEmpty();
}
