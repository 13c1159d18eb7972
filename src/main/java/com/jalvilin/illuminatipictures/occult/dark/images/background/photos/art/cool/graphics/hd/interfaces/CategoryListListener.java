package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Category;

import java.util.ArrayList;

/**
 * Receives a category list with the parse result, the server's status and message, or onEmpty.
 */
public interface CategoryListListener {
    void onLoaded(String result, String status, String message, ArrayList<Category> catList);

    void onEmpty();
}
