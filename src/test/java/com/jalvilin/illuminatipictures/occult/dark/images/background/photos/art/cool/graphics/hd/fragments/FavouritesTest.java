/*
 * Follows one wallpaper through the favourites flow. It is liked from the latest grid, then
 * appears alone in the favourites screen and opens the details screen from there. Its page's view
 * is then rebuilt, and the wallpaper is unliked from the new grid. A DataStore built on the
 * activity is read after each like or unlike to confirm the stored favourite state.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.fragments;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.Host;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.MainActivity;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.WallPaperDetailsActivity;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        // photoList is static and is filled when the details screen is opened below; clearing it
        // keeps its entries out of later tests.
        AppConfig.photoList.clear();
    }

    private static View item(RecyclerView grid, int position, int id) {
        // Throws a NullPointerException if no row is laid out at that position.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void likedWallpaperShowsInFavouritesAndUnlikes() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = activity.findViewById(R.id.rv_wall);
        // Waits for all 11 items, so that row 0, whose wallpaper has id 25, is bound before its
        // like button is pressed.
        Host.waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getItemCount() == 11);
        item(latest, 0, R.id.button_wall_fav).performClick();
        DataStore dataStore = new DataStore(activity);
        assertTrue(dataStore.isFavoriteWallpaper("25"));

        shadowOf(activity).clickMenuItem(R.id.menu_favourites);
        shadowOf(Looper.getMainLooper()).idle();
        // The favourites fragment sits in frame_layout. Its grid belongs to a child page and is
        // found through the fragment's own view.
        FavouriteFragment favourites = (FavouriteFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        RecyclerView grid = favourites.getView().findViewById(R.id.rv_wall);
        assertEquals(1, grid.getAdapter().getItemCount());

        Thread.sleep(1000); // the grid drops taps within a second of its creation
        item(grid, 0, R.id.my_image_view).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The pos extra indexes AppConfig.photoList, so the started details screen must point at
        // the liked wallpaper.
        assertEquals("25", AppConfig.photoList.get(details.getIntExtra("pos", -1)).getId());

        // a page whose view is destroyed and made again, as a pager does, fills its new grid
        Fragment page = favourites.getChildFragmentManager().getFragments().get(0);
        // commitNow runs each transaction at once: detach destroys the page's view, and attach
        // builds a new one with a new grid.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        grid = page.getView().findViewById(R.id.rv_wall);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Lays out the new grid, so that row 0 has a view holder for the click below.
        shadowOf(Looper.getMainLooper()).idle();

        item(grid, 0, R.id.button_wall_fav).performClick();
        // The unlike went through the rebuilt grid's button, so that button must be wired to the
        // store after the rebuild.
        assertFalse(dataStore.isFavoriteWallpaper("25"));
    }
}
