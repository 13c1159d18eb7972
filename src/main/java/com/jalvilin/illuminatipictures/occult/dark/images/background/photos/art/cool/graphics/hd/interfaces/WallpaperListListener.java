package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Wallpaper;

import java.util.ArrayList;

/**
 * WallByCatFragment handles onLoaded only when result is "1". Its onEmpty clears the cache only
 * while nothing is shown.
 */
public interface WallpaperListListener {
    void onLoaded(String result, String status, String message, ArrayList<Wallpaper> wallList);

    void onEmpty();
}
