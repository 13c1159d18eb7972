/*
 * Starts the app once on the test host and prints its first screen: the action bar title, then
 * each row laid out in the main wallpaper grid. It waits on the grid's adapter instead of a fixed
 * delay, because the list arrives from the API on another thread.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.MainActivity;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, run by the README's command: the app as a phone would run it, with Robolectric as its
 * host, against the API stand-in. Prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.rv_wall);
        // More than one item is required, so a grid holding a single row does not yet count as
        // loaded.
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i).findViewById(R.id.tv_wall_cat);
            // Rows without a category label are skipped. Numbering follows the child index, so
            // only rows attached at that moment are printed, in screen order.
            if (item != null) {
                System.out.println("Wallpaper " + (i + 1) + ": " + ((TextView) item).getText());
            }
        }
    }
}
