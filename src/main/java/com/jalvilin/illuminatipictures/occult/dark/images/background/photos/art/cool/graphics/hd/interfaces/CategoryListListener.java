package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Category;

import java.util.ArrayList;

/**
 * Receives a category list with error, message and count strings, or onEmpty.
 */
public interface CategoryListListener {
    void onLoaded(String error, String message, String count, ArrayList<Category> catList);

    void onEmpty();
}
