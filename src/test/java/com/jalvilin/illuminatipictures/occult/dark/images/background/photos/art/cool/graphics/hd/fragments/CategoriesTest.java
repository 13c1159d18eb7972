/*
 * Checks the categories screen. It lists the stored categories, tapping the Abstract row opens
 * that category's wallpapers, back returns to the list, and the list still shows with no network.
 * Each test starts the host and a fresh MainActivity in setUp. openCategories then switches to the
 * categories screen by its menu item and checks the Abstract row before handing back the list.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.Host;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.MainActivity;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the list's row at position as a finger would, for the list's ItemClickListener. */
    private RecyclerView openCategories() throws Exception {
        // Selects the categories menu item, then idles so the fragment switch runs before rv_cat
        // is looked up. The list must settle at exactly three rows, with Abstract and its count of
        // eight in the second.
        shadowOf(activity).clickMenuItem(R.id.menu_categories);
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = activity.findViewById(R.id.rv_cat);
        Host.waitFor(() -> list.getChildCount() == 3);
        assertEquals("Abstract", ((TextView) list.getChildAt(1).findViewById(R.id.tv_cat_title)).getText().toString());
        assertEquals("Items (8)", ((TextView) list.getChildAt(1).findViewById(R.id.tv_cat_number)).getText().toString());
        return list;
    }

    @Test
    public void categoryOpensItsWallpapersAndBackReturns() throws Exception {
        RecyclerView list = openCategories();
        // Row 1 is the Abstract row checked in openCategories.
        Host.tap(list, 1);
        Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Abstract") != null);
        assertEquals("Abstract", activity.getSupportActionBar().getTitle());
        final RecyclerView grid = activity.findViewById(R.id.rv_wall_by_cat);
        // The category grid must hold 9 adapter items, against the 8 counted on the category row.
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 9);
        Host.waitFor(() -> grid.getChildCount() > 1);
        // Only rows that carry a category label are checked, and each must read Abstract.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView category = grid.getChildAt(i).findViewById(R.id.tv_wall_cat);
            if (category != null) {
                assertEquals("Abstract", category.getText().toString());
            }
        }
        activity.onBackPressed();
        // Waiting until the back stack is empty keeps the checks from running before the pop has
        // happened.
        Host.waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Abstract"));
        assertEquals("Categories", activity.getSupportActionBar().getTitle());
        // The same list object from before the tap must be showing again.
        assertTrue(list.isShown());
    }

    @Test
    public void offlineShowsStoredCategories() throws Exception {
        openCategories();
        // With no active network, the second openCategories must bring back the same three rows
        // and the same Abstract row.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openCategories();
    }
}
