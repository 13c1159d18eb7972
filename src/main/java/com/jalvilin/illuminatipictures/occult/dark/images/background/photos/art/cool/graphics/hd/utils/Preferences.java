/*
 * Opens the private "settings" preference file once, on construction, and reads the stored
 * orientation from it.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads the app's stored settings. */
public class Preferences {

    private SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getOrientation() {
        // Returns an empty string when no orientation has been stored.
        return prefs.getString("orientation", "");
    }
}
