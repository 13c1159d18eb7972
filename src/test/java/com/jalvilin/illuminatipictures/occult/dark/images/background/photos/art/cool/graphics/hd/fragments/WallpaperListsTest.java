/*
 * Exercises MainActivity's wallpaper grids against the API server. It covers sort orders, the
 * recent screen, offline fallback to stored pages, paging by scrolling to the end, the colour
 * filter, an unsigned request and a failed load. open builds the activity, optionally switches
 * screens by menu item, and waits for an exact item count. tapFirst then opens the details screen
 * from the first tile. It returns AppConfig.photoList, the list the order checks read.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.Host;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.MainActivity;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.WallPaperDetailsActivity;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.WallpaperListListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Banner;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Wallpaper;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks.WallpaperListTask;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.RequestSigner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Arrays;

import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperListsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() throws Exception {
        // These AppConfig fields are static. They are reset here, and start points apiUrl back at
        // the server, because some tests change them.
        AppConfig.isDebug = false;
        AppConfig.bannerList.clear();
        Host.start();
    }

    private MainActivity open(int menuId, int count) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Zero keeps the start screen. Otherwise executePendingTransactions swaps the fragment
        // synchronously, so the wait reads the new grid.
        if (menuId != 0) {
            shadowOf(activity).clickMenuItem(menuId);
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        waitCount(activity, count);
        return activity;
    }

    private static void waitCount(MainActivity activity, int count) throws Exception {
        Host.waitFor(() -> grid(activity).getAdapter() != null && grid(activity).getAdapter().getItemCount() == count);
        // Idling after the count is reached lets the rows lay out, so view holders exist for
        // footerBar and tapFirst.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView grid(MainActivity activity) {
        return activity.findViewById(R.id.rv_wall);
    }

    private static View footerBar(MainActivity activity, int position) {
        // Tests pass the last position, 10 of 11 or 25 of 26.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.progressBar);
    }

    /** Taps the first wallpaper and returns the list handed to the details screen. */
    private static ArrayList<Wallpaper> tapFirst(MainActivity activity) throws Exception {
        Thread.sleep(1100); // the fragment drops taps within a second of its creation
        shadowOf(Looper.getMainLooper()).idle();
        grid(activity).getChildAt(0).findViewById(R.id.my_image_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("pos", -1));
        return AppConfig.photoList;
    }

    private static void assertDescending(ArrayList<Wallpaper> list, boolean byViews) {
        // Compares neighbours as doubles, so "120", "90", "90" passes and "90", "120" fails. Lists
        // of zero or one item pass.
        for (int i = 1; i < list.size(); i++) {
            Wallpaper a = list.get(i - 1), b = list.get(i);
            assertTrue(Double.parseDouble(byViews ? a.getTotalViews() : a.getRateAvg())
                    >= Double.parseDouble(byViews ? b.getTotalViews() : b.getRateAvg()));
        }
    }

    @Test
    public void mostViewedAndMostRatedFollowServerOrder() throws Exception {
        ArrayList<Wallpaper> viewed = tapFirst(open(R.id.menu_most_viewed, 11));
        // Ten wallpapers reach the details screen, one fewer than the grid's 11 items.
        assertEquals(10, viewed.size());
        assertDescending(viewed, true);
        ArrayList<Wallpaper> rated = tapFirst(open(R.id.menu_most_rated, 11));
        assertDescending(rated, false);
    }

    @Test
    public void recentShowsLastViewedFirst() throws Exception {
        ArrayList<Wallpaper> shown = tapFirst(open(0, 11));
        // Wallpapers 3 and 7 of the latest list are viewed in that order, each through a full
        // details lifecycle with photoList holding only that wallpaper.
        Wallpaper a = shown.get(3), b = shown.get(7);
        for (Wallpaper w : Arrays.asList(a, b)) {
            AppConfig.photoList = new ArrayList<>(Arrays.asList(w));
            Robolectric.buildActivity(WallPaperDetailsActivity.class,
                    new Intent().putExtra("pos", 0)).setup().pause().stop().destroy();
        }
        // The recent screen then holds three items and must list b before a, so the last one
        // viewed comes first.
        ArrayList<Wallpaper> recent = tapFirst(open(R.id.menu_recent, 3));
        assertEquals(b.getId(), recent.get(0).getId());
        assertEquals(a.getId(), recent.get(1).getId());
    }

    @Test
    public void offlineMostViewedReadsCachedLatestSortedAndStopsPaging() throws Exception {
        MainActivity activity = open(0, 11);
        // Dropping the network after the latest screen has loaded leaves the most viewed screen to
        // fill from what was stored.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.menu_most_viewed);
        activity.getSupportFragmentManager().executePendingTransactions();
        waitCount(activity, 11);
        ArrayList<Wallpaper> cached = tapFirst(activity);
        assertDescending(cached, true);
        for (Wallpaper w : cached) {
            // Each id must parse as an int above 15; a non-numeric id throws here.
            assertTrue(Integer.parseInt(w.getId()) > 15);
        }
        grid(activity).scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling to the end while offline adds no page: the count stays 11 and the last row's
        // progress bar is gone.
        assertEquals(11, grid(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, footerBar(activity, 10).getVisibility());
    }

    @Test
    public void pageAskedForOfflineShowsCachedList() throws Exception {
        MainActivity activity = open(0, 11);
        shadowOf(activity).clickMenuItem(R.id.menu_most_viewed);
        waitCount(activity, 11);
        // Going offline only after the first page has loaded means the page the scroll asks for
        // must come from storage.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        grid(activity).scrollBy(0, 100000);
        // latest and most viewed pages, both cached under "latest"
        waitCount(activity, 16);
        ArrayList<Wallpaper> cached = tapFirst(activity);
        assertEquals(15, cached.size());
        assertDescending(cached, true);
    }

    @Test
    public void colourFilterKeepsOnlyThatColour() throws Exception {
        AppConfig.isDebug = true;
        // Adds six banners with ids 1 to 6, whose colours the loop builds as #000001 to #000006.
        for (int i = 1; i <= 6; i++) {
            AppConfig.bannerList.add(new Banner(String.valueOf(i), "#00000" + i));
        }
        MainActivity activity = open(0, 11);
        RecyclerView colours = activity.findViewById(R.id.rv_wall_colors);
        // Taps position 1 of the colour list; the check below expects colour id 2 to be the one
        // chosen.
        Host.tap(colours, 1);
        activity.findViewById(R.id.button_colors_go).performClick();
        // The list may be asked for twice while it refills (endless scroll on the emptied grid).
        Host.waitFor(() -> grid(activity).getAdapter().getItemCount() >= 9);
        HashSet<String> ids = new HashSet<>();
        for (Wallpaper w : tapFirst(activity)) {
            // Commas on both sides match whole entries: "1,2,5" becomes ",1,2,5," and matches,
            // while "12" becomes ",12," and does not.
            assertTrue(("," + w.getColors() + ",").contains(",2,"));
            ids.add(w.getId());
        }
        // Ids go into a set, so a wallpaper delivered twice counts once, and eight distinct ones
        // are expected.
        assertEquals(8, ids.size());
    }

    @Test
    public void unsignedRequestIsRefused() throws Exception {
        // An array, so the anonymous listener can store into it; a value in answer[0] ends the
        // wait below.
        final String[] answer = new String[3];
        // The form carries only the base64-encoded method call with no signature. The server must
        // refuse it with result 1, success -1 and its message.
        new WallpaperListTask(new WallpaperListListener() {
            @Override
            public void onLoaded(String result, String success, String message, ArrayList<Wallpaper> list) {
                answer[0] = result;
                answer[1] = success;
                answer[2] = message;
            }

            // This does nothing, so a task that reports empty instead of loaded makes the wait
            // time out.
            @Override
            public void onEmpty() {
            }
        }, new FormBody.Builder().add("data", RequestSigner.base64Encode("{\"method_name\":\"get_latest\"}")).build()).execute();
        Host.waitFor(() -> answer[0] != null);
        assertEquals(Arrays.asList("1", "-1", "Unauthorized access"), Arrays.asList(answer));
    }

    @Test
    public void failedLoadShowsEmptyText() throws Exception {
        // Points the app at a path the server does not serve; tearDown's start restores api.php.
        AppConfig.apiUrl = AppConfig.apiUrl.replace("api.php", "missing.php");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> activity.findViewById(R.id.tv_empty_wall).getVisibility() == View.VISIBLE);
        assertTrue(activity.findViewById(R.id.pb_wall).getVisibility() != View.VISIBLE);
    }

    @Test
    public void emptyPageStopsPaging() throws Exception {
        MainActivity activity = open(0, 11);
        // Each scroll to the end loads one more page, taking the count from 11 to 21, then to 26.
        for (int count : new int[]{21, 26}) {
            grid(activity).scrollBy(0, 100000);
            waitCount(activity, count);
        }
        grid(activity).scrollBy(0, 100000);
        // The third page comes back empty, which hides the last row's progress bar.
        Host.waitFor(() -> footerBar(activity, 25).getVisibility() == View.GONE);
        grid(activity).scrollBy(0, 100000);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // A further scroll, given 300 ms and an idle, must add nothing, because paging has
        // stopped.
        assertEquals(26, grid(activity).getAdapter().getItemCount());
    }
}
