/*
 * Robolectric tests of three utilities. They check DataStore's sorting, filtering and its recent,
 * favorite and category storage; that each RequestSigner carries a different salt; and that
 * ConsentManager calls its callback whether or not a form is shown and whether or not the device
 * is online.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Category;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Wallpaper;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a wallpaper whose id also names its images; only colors, views, rate and type vary
     * between calls.
     */
    private static Wallpaper wall(String id, String colors, String views, String rate, String type) {
        return new Wallpaper(id, "1", "Space", id + ".png", id + ".png", colors, views, "1", rate, "", "", type);
    }

    private static Object[] ids(List<Wallpaper> list) {
        return list.stream().map(Wallpaper::getId).toArray();
    }

    @Test
    public void dataStoreSortsFiltersAndKeepsRecentNewestFirst() {
        DataStore store = new DataStore(context);
        store.addWallpaper(wall("1", "1,2", "9", "4.5", "Portrait"), "latest");
        store.addWallpaper(wall("2", "3", "100", "2.0", "Landscape"), "latest");
        store.addWallpaper(wall("3", "2", "20", "10.0", "Portrait"), "latest");
        assertArrayEquals(new String[]{"1", "2", "3"}, ids(store.getWallpapers("latest", "", "", "")));
        // Views sort as numbers, highest first: 100, 20, 9 gives ids 2, 3, 1, whereas a descending
        // text sort would put "9" first.
        assertArrayEquals(new String[]{"2", "3", "1"}, ids(store.getWallpapers("latest", "views", "", "")));
        // Rate also sorts numerically: 10.0 comes before 4.5 and 2.0, even though "4.5" is the
        // largest as text.
        assertArrayEquals(new String[]{"3", "1", "2"}, ids(store.getWallpapers("latest", "rate", "", "")));
        assertArrayEquals(new String[]{"1", "3"}, ids(store.getWallpapers("latest", "", "Portrait", "")));
        // A color filter keeps wallpapers whose color list contains the id: wallpaper 1 has 1,2
        // and wallpaper 3 has 2, while wallpaper 2 has only 3.
        assertArrayEquals(new String[]{"1", "3"}, ids(store.getWallpapers("latest", "", "", "2")));
        // With several color ids, a wallpaper matching any one of them passes, and the orientation
        // filter applies on top: wallpaper 1 matches color 1 but is Portrait.
        assertArrayEquals(new String[]{"2"}, ids(store.getWallpapers("latest", "", "Landscape", "1,3")));

        for (String id : new String[]{"1", "2", "3", "1"}) {
            store.addWallpaper(wall(id, "", "0", "0", "Portrait"), "recent");
        }
        // Adding 1, 2, 3, 1 leaves the newest first, with the repeat moved to the front as 1, 3,
        // 2, and the last argument caps the result at two.
        assertArrayEquals(new String[]{"1", "3"}, ids(store.getRecentWallpapers("", "", "2")));

        store.addFavoriteWallpaper(wall("7", "", "0", "0", "Portrait"));
        assertTrue(store.isFavoriteWallpaper("7"));
        store.removeFavoriteWallpaper("7");
        assertFalse(store.isFavoriteWallpaper("7"));

        store.addCategory(new Category("2", "Abstract", "a.png", "a_t.png", "8"));
        store.addCategory(new Category("1", "Space", "s.png", "s_t.png", "9"));
        assertEquals("Abstract", store.getCategories().get(0).getName());
        assertEquals("9", store.getCategories().get(1).getCount());
        store.clearCategories();
        assertTrue(store.getCategories().isEmpty());
    }

    @Test
    public void requestSaltsDoNotRepeat() {
        HashSet<String> salts = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            // Each new RequestSigner carries a salt, read through Gson's view of its fields; 200
            // instances must give 200 distinct salts.
            salts.add(new Gson().toJsonTree(new RequestSigner()).getAsJsonObject().get("salt").getAsString());
        }
        assertEquals(200, salts.size());
    }

    @Test
    public void consentGoesOnWithoutFormAndWhenOffline() {
        final int[] done = {0};
        ConsentManager consent = new ConsentManager(context, () -> done[0]++);
        consent.requestConsentInfo();
        // The callback arrives through the main looper, so it counts only after the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, done[0]);

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        consent.requestConsentInfo();
        consent.showConsentForm();
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, requestConsentInfo and showConsentForm each still call back once, raising the
        // count from 1 to 3.
        assertEquals(3, done[0]);
    }
}
