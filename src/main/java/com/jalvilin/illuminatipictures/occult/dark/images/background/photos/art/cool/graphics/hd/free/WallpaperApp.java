/*
 * Initialises Fresco once per process, before any activity is created, so every drawee view and
 * Fresco controller builder later finds it ready.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Sets up the image libraries before any screen opens.
 */
public class WallpaperApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
