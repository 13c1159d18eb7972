package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.LinkItem;

import java.util.ArrayList;

/**
 * Receives the parse result with a list of LinkItem entries, or onEmpty.
 */
public interface NamedListListener {
    void onLoaded(String result, ArrayList<LinkItem> links);

    void onEmpty();
}
