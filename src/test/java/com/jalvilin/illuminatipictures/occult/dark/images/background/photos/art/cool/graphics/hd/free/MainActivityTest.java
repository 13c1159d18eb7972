/*
 * Robolectric test that MainActivity opens with the Latest title, fills its wallpaper grid and
 * loads a further page when the grid is scrolled far down.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void opensOnLatestAndPagesOnScroll() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Latest", activity.getSupportActionBar().getTitle());
        final RecyclerView grid = activity.findViewById(R.id.rv_wall);
        // The adapter may still be null at first; 11 items after the first load and 21 after the
        // scroll means the scroll added 10.
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 11);
        grid.scrollBy(0, 100000);
        Host.waitFor(() -> grid.getAdapter().getItemCount() == 21);
    }
}
