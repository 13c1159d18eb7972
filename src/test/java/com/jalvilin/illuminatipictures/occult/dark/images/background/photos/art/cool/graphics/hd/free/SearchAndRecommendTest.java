/*
 * Robolectric tests for the search screens and the recommendation list. Each search test puts its
 * query in the static AppConfig.currentQuery, builds the screen, waits for the grid, taps the last
 * result, then checks the started intent and the lists left in AppConfig. tearDown resets those
 * statics so that no test sees another test's query or results.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.Host;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchAndRecommendTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        AppConfig.currentQuery = "";
        AppConfig.photoList.clear();
        AppConfig.albumList.clear();
    }

    /** Opens a search screen for query, checks its grid shows count items and taps the last one. */
    private Intent searchAndTap(Class<? extends Activity> screen, String query, int count) throws Exception {
        // The screens read the query from AppConfig rather than from an intent, so it must be set
        // before the activity is built.
        AppConfig.currentQuery = query;
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.rv_wall_by_cat);
        // Waits on laid-out children rather than adapter items, because getChildAt below needs the
        // views to exist; the adapter count is then checked to agree.
        Host.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == count);
        assertEquals(count, grid.getAdapter().getItemCount());
        grid.getChildAt(count - 1).findViewById(R.id.my_image_view).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void wallpaperSearchShowsMatchesAndOpensDetails() throws Exception {
        Intent intent = searchAndTap(SearchWallActivity.class, "moon night", 2);
        assertEquals(WallPaperDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // pos is the index of the tapped item: with count 2, the last item is index 1.
        assertEquals(1, intent.getIntExtra("pos", -1));
        // Both matches stay in AppConfig.photoList in display order, which is the list the details
        // screen indexes by pos.
        assertEquals("19", AppConfig.photoList.get(0).getId());
        assertEquals("4", AppConfig.photoList.get(1).getId());

        AppConfig.currentQuery = "nothingmatches";
        SearchWallActivity empty = Robolectric.buildActivity(SearchWallActivity.class).setup().get();
        assertEquals("nothingmatches", empty.getSupportActionBar().getTitle());
        final View emptyText = empty.findViewById(R.id.tv_empty_wallcat);
        // With no match, the empty text appears and the grid is hidden, while the title still
        // shows the query.
        Host.waitFor(() -> emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.rv_wall_by_cat).getVisibility());
    }

    @Test
    public void gifSearchShowsMatchesAndOpensGifDetails() throws Exception {
        Intent intent = searchAndTap(SearchGIFActivity.class, "cat", 1);
        assertEquals(GIFsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("pos", -1));
        assertEquals(1, AppConfig.albumList.size());
        assertEquals("1", AppConfig.albumList.get(0).getId());
    }

    @Test
    public void recommendationsOpenStoreOrWebsite() throws Exception {
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_recom);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        Host.tap(list, 0);
        // getNextStartedActivity removes each intent from the queue, so the second tap's intent is
        // read fresh at the end.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.morewalls", store.getDataString());
        Host.tap(list, 1);
        assertEquals("https://example.com/apps", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
