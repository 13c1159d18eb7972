/*
 * Drives the GIF details screen against the API server. It covers fetching details and the view
 * count, download and share, a download cut off mid-body and a failed fetch. It also covers
 * rating, reporting, the full-screen view, and listing a liked GIF under favourites. setUp fills
 * the static AppConfig.albumList from a search_gif request before each test. open starts the
 * details activity on one index and waits for its detail fetch. tearDown destroys that activity
 * and resets the static fields the tests change.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.Host;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.fragments.FavouriteFragment;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.fragments.GifsFragment;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ItemListListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Album;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.UserItem;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks.GifTask;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GifDetailsTest {
    private ActivityController<GIFsDetailsActivity> controller;
    private GIFsDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // A one-element array lets the anonymous listener flag completion for the wait below.
        // onEmpty clears the list without setting the flag, so an empty answer times out.
        final boolean[] loaded = {false};
        new GifTask(new ItemListListener() {
            @Override
            public void onLoaded(String error, String message, String count, ArrayList<Album> itemList) {
                AppConfig.albumList.addAll(itemList);
                loaded[0] = true;
            }

            @Override
            public void onEmpty() {
                AppConfig.albumList.clear();
            }
        }, new ActionHandler(RuntimeEnvironment.getApplication()).buildRequest("search_gif", 0, "", "", "", "",
                "", "", "", "", "", "", "", "")).execute();
        Host.waitFor(() -> loaded[0]);
    }

    @After
    public void tearDown() {
        // Only tests that called open have an activity. Driving it through pause, stop and destroy
        // keeps it from outliving the test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppConfig.albumList.clear();
        AppConfig.isRated = false;
        AppConfig.currentUser = null;
        AppConfig.isOffline = false;
    }

    /** Opens the details on pos and waits for the detail fetch. */
    private Album open(int pos) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GIFsDetailsActivity.class).putExtra("pos", pos);
        controller = Robolectric.buildActivity(GIFsDetailsActivity.class, intent).setup();
        activity = controller.get();
        Album album = AppConfig.albumList.get(pos);
        // The album's resolution stays empty until the detail fetch fills it, so this waits for
        // that fetch. The returned Album is the object the screen updates.
        Host.waitFor(() -> !album.getResolution().isEmpty());
        return album;
    }

    private <T extends View> T view(int id) {
        // The generic return lets callers assign without a cast; a wrong target type fails with a
        // ClassCastException at the assignment.
        return activity.findViewById(id);
    }

    @Test
    public void opensAndFetchesDetails() throws Exception {
        int views = Integer.parseInt(AppConfig.albumList.get(1).getTotalViews());
        Album album = open(1);
        assertEquals("2", album.getId());
        // The resolution must read as digits, X, digits, for example 480X270.
        assertTrue(((TextView) view(R.id.tv_gif_resolution)).getText().toString().matches("\\d+X\\d+"));
        assertEquals(album.getSize(), ((TextView) view(R.id.tv_gif_size)).getText().toString());
        assertFalse(album.getSize().isEmpty());
        // Opening counts one view, so a count of 41 before becomes 42 on the fetched album.
        assertEquals(String.valueOf(views + 1), album.getTotalViews());
    }

    @Test
    public void downloadsAndShares() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Album album = open(0);
        int downloads = Integer.parseInt(album.getTotalDownloads());
        view(R.id.ll_download).performClick();
        // The download is expected in a GIFs folder, under the app's name, on external storage.
        File file = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/GIFs/gold.gif");
        // Waits for the download count to rise by one, then requires a non-empty file.
        Host.waitFor(() -> album.getTotalDownloads().equals(String.valueOf(downloads + 1)));
        assertTrue(file.length() > 0);

        view(R.id.ll_share).performClick();
        Intent[] started = {null};
        // getNextStartedActivity consumes each intent, so the assignment inside the condition
        // keeps the one that ended the wait.
        Host.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/gif", share.getType());

        // a download cut off partway leaves no file behind
        ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Port 0 takes a free port on loopback. The thread serves one connection: it reads the
        // request once and sends a chunked header with one 10-byte chunk. It then closes without
        // the final zero-size chunk, so the body ends early.
        new Thread(() -> {
            try (Socket socket = cut.accept()) {
                socket.getInputStream().read(new byte[4096]);
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\na\r\n0123456789\r\n".getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
        // Entry 0 now points at that socket. The screen still shows position 0, and the test
        // relies on download reading the entry again.
        AppConfig.albumList.set(0, new Album("1", "http://" + cut.getInetAddress().getHostAddress() + ":" + cut.getLocalPort() + "/cut.gif", "1", "0", "0", "", ""));
        view(R.id.ll_download).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closing marks the end of the attempt, and no partial cut.gif may
        // remain.
        Host.waitFor(() -> !progress.isShowing());
        assertFalse(new File(file.getParentFile(), "cut.gif").exists());
        cut.close();
    }

    @Test
    public void failedFetchKeepsCachedDetails() throws Exception {
        open(0);
        Album next = AppConfig.albumList.get(1);
        String views = next.getTotalViews(), downloads = next.getTotalDownloads();
        // With the API path broken, swiping to page 1 starts a detail fetch that fails, and that
        // page's cached counts must stay as they were.
        AppConfig.apiUrl = AppConfig.apiUrl.replace("api.php", "missing.php");
        ((ViewPager) view(R.id.vp_wall_details)).setCurrentItem(1);
        // A failure that changes nothing gives no condition to wait on, so a fixed pause and an
        // idle give it time to land.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(downloads, next.getTotalDownloads());
        assertEquals(views, next.getTotalViews());
    }

    @Test
    public void ratesGif() throws Exception {
        Album album = open(0);
        view(R.id.ll_rating).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.tv_rate_dialog);
        Host.waitFor(() -> text.getText().length() > 0);
        ((RatingBar) dialog.findViewById(R.id.rating_add)).setRating(3);
        dialog.findViewById(R.id.button_submit_rating).performClick();
        Host.waitFor(() -> !dialog.isShowing());
        // ratings of GIF 1 on the server: 4, 5 and now 3
        assertEquals(4.0f, ((RatingBar) view(R.id.rb_gif_details)).getRating(), 0.01);
        // The average of 4, 5 and 3 is 12 / 3 = 4.0, shown both on the rating bar and as the
        // album's string.
        assertEquals("4.0", album.getAverageRating());
        // The user's own rating is stored on the album once it is submitted.
        assertFalse(album.getUserRating().equals("0"));

        view(R.id.ll_rating).performClick();
        TextView again = ShadowDialog.getLatestDialog().findViewById(R.id.tv_rate_dialog);
        // A second press after rating shows the thanks text instead of asking again.
        assertEquals(activity.getString(R.string.thanks_for_rating), again.getText().toString());
    }

    @Test
    public void reportsShownGif() throws Exception {
        open(1);
        ((ViewPager) view(R.id.vp_wall_details)).setCurrentItem(0);
        view(R.id.fav_report).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText text = sheet.findViewById(R.id.et_report);
        View submit = sheet.findViewById(R.id.button_report_submit);
        submit.performClick();
        // An empty report is refused with a toast asking for text.
        assertEquals(activity.getString(R.string.enter_report), ShadowToast.getTextOfLatestToast());
        text.setText("broken");
        submit.performClick();
        // With text but AppConfig.isRated false, the sheet answers with the rate_this_gif prompt
        // instead of sending.
        assertEquals(activity.getString(R.string.rate_this_gif), ShadowToast.getTextOfLatestToast());

        // Both the rating flag and a signed-in user are needed before the report is sent.
        AppConfig.isRated = true;
        AppConfig.currentUser = new UserItem("1", "Alice Example", "alice@example.com", "5550101");
        submit.performClick();
        Host.waitFor(() -> !sheet.isShowing());
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        List<JSONObject> reports = Host.server().reports();
        // The server's newest report must name item 1, the page shown, and not item 2, the one
        // opened.
        assertEquals("1", reports.get(reports.size() - 1).getString("item_id"));
    }

    @Test
    public void opensFullView() throws Exception {
        open(0);
        ViewPager pager = view(R.id.vp_wall_details);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The ViewPager also keeps neighbouring pages as children, so the current page is the
            // child whose left edge equals the pager's scroll. If none matches, page stays null
            // and the click throws.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        page.findViewById(R.id.imagegif).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GIFsViewActivity.class.getName(), intent.getComponent().getClassName());
        // The full view receives the index as "position", not "pos".
        assertEquals(0, intent.getIntExtra("position", -1));

        GIFsViewActivity full = Robolectric.buildActivity(GIFsViewActivity.class, intent).setup().get();
        // A controller on the drawee shows that the GIF load was set up from that intent.
        assertNotNull(((SimpleDraweeView) full.findViewById(R.id.iv_gif_view)).getController());
    }

    @Test
    public void favouriteGifIsListedAndOpens() throws Exception {
        open(2);
        view(R.id.button_gif_fav).performClick();
        // Liking index 2 stores album id 3 as a favourite.
        assertTrue(new DataStore(activity).isFavoriteAlbum("3"));

        // Set before the favourites fragment is built in a bare AppCompatActivity; tearDown clears
        // it.
        AppConfig.isOffline = true;
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FavouriteFragment favourites = new FavouriteFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favourites).commitNow();
        // Switches to the GIF tab, whose child fragment appears later, hence the polling below.
        host.findViewById(R.id.tv_tabs_gif).performClick();
        RecyclerView[] grid = {null};
        // Each round rescans the child fragments for the GifsFragment and its grid, until the grid
        // shows exactly the one liked GIF.
        Host.waitFor(() -> {
            for (Fragment f : favourites.getChildFragmentManager().getFragments()) {
                if (f instanceof GifsFragment) {
                    grid[0] = f.getView().findViewById(R.id.rv_wall);
                }
            }
            return grid[0] != null && grid[0].getChildCount() == 1;
        });
        grid[0].getChildAt(0).findViewById(R.id.my_image_view).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GIFsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The pos extra indexes AppConfig.albumList and must land on album 3.
        assertEquals("3", AppConfig.albumList.get(intent.getIntExtra("pos", -1)).getId());
    }
}
