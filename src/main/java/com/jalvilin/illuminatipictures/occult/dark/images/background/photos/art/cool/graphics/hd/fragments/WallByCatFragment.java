/*
 * Shows one category's wallpapers, taken from the "cid" argument, in a grid that pages through
 * server results and falls back to the local cache when offline. onCreateView reads the
 * orientation, sets up the grid, the optional color bar, endless scrolling and the scroll-to-top
 * fab, opens dataStore, then calls loadWallpapers for page 1. Each non-empty page is cached under
 * "catlist", appended to the shared wallpapers list, and passed to showWallpapers. The page,
 * loadMore and noMorePages fields drive paging, and the Go button resets all three. dataStore
 * stays open from onCreateView until onDestroyView.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter.ColorAdapter;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter.WallAdapter;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.WallPaperDetailsActivity;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ImageClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.PositionListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.WallpaperListListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Wallpaper;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks.WallpaperListTask;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.EndlessScrollListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ItemClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.Preferences;

import java.util.ArrayList;

public class WallByCatFragment extends Fragment {

    private String categoryId;
    /**
     * Set true by an empty server page or by the offline path; after that, endless scrolling only
     * hides the footer and no longer requests pages.
     */
    private Boolean noMorePages = false;
    /**
     * False makes showWallpapers build a fresh adapter; the scroll listener sets it true for
     * follow-up pages, and only the Go button sets it back to false.
     */
    private Boolean loadMore = false;
    /**
     * Read from Preferences; it picks the span count and is sent with every request and cache
     * lookup.
     */
    private String orientation;
    /**
     * Grows with each loaded page and is copied into AppConfig.photoList on an image click; the
     * offline path replaces it with a new list from the cache.
     */
    private ArrayList<Wallpaper> wallpapers;
    /**
     * Next page to request: it starts at 1, goes up after each non-empty page, and the Go button
     * resets it to 1.
     */
    private int page = 1;

    private WallAdapter wallAdapter;
    private RecyclerView wallList;
    private ProgressBar progressBar;
    private GridLayoutManager gridManager;
    private TextView emptyView;
    private DataStore dataStore;
    private ActionHandler loader;
    private FloatingActionButton fab;
    private ColorAdapter colorAdapter;
    /**
     * Empty means no color filter; the Go button sets it from the selected colors.
     */
    private String colorFilter = "";
    /**
     * Starts at the fragment's creation time, so a tap within one second of creation is ignored
     * too.
     */
    private long lastClickTime = System.currentTimeMillis();
    private Button goButton;

    /**
     * Online, it requests the current page with orientation, categoryId and colorFilter, and the
     * listener handles the reply; offline, it shows the cache at once.
     */
    private void loadWallpapers() {
        if (loader.isNetworkAvailable()) {
            WallpaperListTask task;
            task = new WallpaperListTask(new WallpaperListListener() {
                @Override
                public void onLoaded(String result, String status, String message, ArrayList<Wallpaper> wallList) {
                    // Results that arrive while getActivity() is null are dropped before any view is
                    // touched.
                    if (getActivity() == null) {
                        return;
                    }
                    // Only a result of "1" is handled as a reply. Within it, status "-1" shows the
                    // unauthorised-access alert with the server's message.
                    if (result.equals("1")) {
                        if (status.equals("-1")) {
                            loader.showError(getString(R.string.error_unauth_access), message);
                        } else if (wallList.size() != 0) {
                            for (int val = 0; val < wallList.size(); val++) {
                                // Each item is cached under "catlist" so the offline path can show
                                // it later.
                                dataStore.addWallpaper(wallList.get(val), "catlist");
                            }

                            // Advanced before display, so after page 1 arrives the next scroll
                            // requests page 2.
                            page++;
                            wallpapers.addAll(wallList);
                            showWallpapers();
                        } else {
                            // An empty page ends paging for this filter until Go resets it.
                            noMorePages = true;
                            // wallAdapter is still null if the very first page comes back empty;
                            // the catch absorbs the resulting exception, and updateEmptyState
                            // still runs.
                            try {
                                wallAdapter.hideProgress();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            updateEmptyState();
                        }
                    } else {
                        updateEmptyState();
                    }

                    // Reached by every path except the early return, so the spinner never stays up
                    // after a reply.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onEmpty() {
                    // While nothing is shown, it removes this category's "catlist" entries and
                    // shows the spinner; once items are shown, it does nothing.
                    if (wallpapers.size() == 0) {
                        dataStore.removeWallpapers("catlist", categoryId);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, loader.buildRequest("get_wallpaper", page, "", orientation,
                    categoryId, "", "", "", "",
                    "", "", "",
                    colorFilter, ""));
            task.execute();
        } else {
            // offline: show the cached wallpapers of this category
            wallpapers = dataStore.getWallpapers(categoryId, orientation, colorFilter);
            showWallpapers();
            // Stops the endless scroll listener from asking for more pages while working from the
            // cache.
            noMorePages = true;
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches between the empty message and the grid according to whether wallpapers has any
     * items, and always hides the spinner.
     */
    private void updateEmptyState() {
        progressBar.setVisibility(View.INVISIBLE);
        if (wallpapers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            wallList.setVisibility(View.GONE);
        } else {
            wallList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wall_by_cat, container, false);

        Preferences prefs = new Preferences(getActivity());
        // Read first, because the span count and every request depend on it.
        orientation = prefs.getOrientation();

        // The 3 given here is replaced at once by the orientation check below.
        gridManager = new GridLayoutManager(getActivity(), 3);
        // Landscape passes 2 to gridManager.setSpanCount; any other orientation passes 3.
        if (orientation.equals(getString(R.string.landscape))) {
            gridManager.setSpanCount(2);
        } else {
            gridManager.setSpanCount(3);
        }
        // Copies wallpapers into AppConfig.photoList just before starting the details screen, so
        // "pos" refers to the same order the grid shows.
        ImageClickListener listener = new ImageClickListener() {
            @Override
            public void onImageClick(int position, String type) {
                Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                intent.putExtra("pos", position);
                AppConfig.photoList.clear();
                AppConfig.photoList.addAll(wallpapers);
                startActivity(intent);
            }
        };
        dataStore = new DataStore(getActivity());
        loader = new ActionHandler(getActivity(), listener);
        loader.init();
        // The store must be open before loadWallpapers runs below, because both paths use it.
        dataStore.open();

        // Requires arguments holding "cid"; a fragment created without arguments fails here.
        categoryId = getArguments().getString("cid");

        // Created before the Go button handler and loadWallpapers, which both use it.
        wallpapers = new ArrayList<>();

        RelativeLayout colorsLayout = (RelativeLayout) view.findViewById(R.id.layout_colors);
        // The color bar appears only when AppConfig.isDebug is set and bannerList has entries;
        // otherwise it is hidden and colorFilter stays "".
        if (AppConfig.isDebug && AppConfig.bannerList.size() > 0) {
            RecyclerView colorList = (RecyclerView) view.findViewById(R.id.rv_wall_colors);
            colorList.setHasFixedSize(true);
            colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            colorList.setNestedScrollingEnabled(false);

            colorAdapter = new ColorAdapter(getActivity(), AppConfig.bannerList);
            colorList.setAdapter(colorAdapter);

            goButton = view.findViewById(R.id.button_colors_go);
            goButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    colorFilter = colorAdapter.getSelectedColors();
                    // Clears the list and notifies the old adapter so the grid empties at once,
                    // before new results arrive.
                    wallpapers.clear();
                    if (wallAdapter != null) {
                        wallAdapter.notifyDataSetChanged();
                    }
                    page = 1;
                    // Together with page = 1 and noMorePages = false, this restarts paging, so the
                    // next reply builds a new adapter.
                    loadMore = false;
                    noMorePages = false;
                    loadWallpapers();
                }
            });

            colorList.addOnItemTouchListener(new ItemClickListener(
                    getActivity(),
                    new ItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Tapping only toggles a color's selection; the filter takes effect
                            // when Go is pressed.
                            colorAdapter.toggleColor(position);
                        }
                    }));
        } else {
            colorsLayout.setVisibility(View.GONE);
        }

        progressBar = view.findViewById(R.id.pb_wallcat);
        emptyView = view.findViewById(R.id.tv_empty_wallcat);
        fab = view.findViewById(R.id.fab);
        wallList = view.findViewById(R.id.rv_wall_by_cat);
        wallList.setHasFixedSize(true);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer spans the whole row (getSpanCount()) and every other position takes 1.
                // wallAdapter must exist before this runs.
                return (wallAdapter.isProgressPosition(position)) ? gridManager.getSpanCount() : 1;
            }
        });
        wallList.setLayoutManager(gridManager);
        // onLoadMore ignores current_page and relies on the fragment's own page counter.
        wallList.addOnScrollListener(new EndlessScrollListener(gridManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if (!noMorePages) {
                    // A zero delay still posts the load to the handler, so it runs after the
                    // scroll callback has returned, not inside it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Marks the result as a follow-up page, so showWallpapers only
                            // notifies the existing adapter.
                            loadMore = true;
                            loadWallpapers();
                        }
                    }, 0);
                } else {
                    wallAdapter.hideProgress();
                }
            }
        });

        wallList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Shows the fab once the first visible position passes 6 and hides it otherwise.
                if (gridManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fab appears only past position 6, so this scroll is always a jump back
                // toward the top.
                wallList.smoothScrollToPosition(0);
            }
        });

        // The first load runs with page 1 and loadMore false, so its reply builds the adapter.
        loadWallpapers();
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes the database opened in onCreateView.
        dataStore.close();
        // Closed before super, matching the open in onCreateView; a view created again reopens it
        // there.
        super.onDestroyView();
    }

    /**
     * Builds a new adapter for the first page or after a reset. On a follow-up page it only calls
     * notifyDataSetChanged() on the existing adapter.
     */
    public void showWallpapers() {
        if (!loadMore) {
            wallAdapter = new WallAdapter(
                    getActivity(),
                    orientation,
                    wallpapers,
                    new PositionListener() {
                        @Override
                        public void onPosition(int pos) {
                            // Example: with the last accepted tap at 1000 ms, a tap at 1500 ms is
                            // dropped and one at 2100 ms opens the item; dropped taps leave
                            // lastClickTime unchanged.
                            long currentClickTime = System.currentTimeMillis();
                            // ignore clicks within one second of the previous one
                            if (currentClickTime - lastClickTime < 1000) {
                                return;
                            }
                            lastClickTime = currentClickTime;
                            loader.openItem(pos, "");
                        }
                    });

            AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(wallAdapter);
            // Each position fades in only the first time it is bound, over 500 ms, with an
            // overshoot tension of 0.5.
            animationAdapter.setFirstOnly(true);
            animationAdapter.setDuration(500);
            animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
            wallList.setAdapter(animationAdapter);

            // Run only when a new adapter is built; follow-up pages always add to a list that
            // already has items.
            updateEmptyState();
        } else {
            wallAdapter.notifyDataSetChanged();
        }
    }
}
