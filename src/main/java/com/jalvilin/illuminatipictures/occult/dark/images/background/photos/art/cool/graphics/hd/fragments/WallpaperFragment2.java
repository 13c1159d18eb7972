/*
 * Shows a grid of wallpapers for one listing mode, taken from the "pos" argument: 0 latest, 1 most
 * viewed, 2 most rated, 3 recent entries from the local DataStore. loadWallpapers is the single
 * entry point. Online, it pages through the server with WallpaperListTask and saves each item to
 * the "latest" table; offline, it reads that table whole. EndlessScrollListener triggers further
 * loads until allLoaded is set, and the colour bar reloads from page 1 with the chosen filter. The
 * page, allLoaded and refreshing fields together decide whether refreshAdapter builds a new
 * adapter or notifies the existing one.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter.ColorAdapter;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter.WallAdapter;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks.WallpaperListTask;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ImageClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.PositionListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.WallpaperListListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Wallpaper;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.WallPaperDetailsActivity;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.EndlessScrollListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ItemClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.Preferences;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class WallpaperFragment2 extends Fragment {
    /**
     * Next server page to request; it starts at 1 and rises by one only after a page returns
     * items.
     */
    private int page = 1;
    /**
     * allLoaded stops scroll-triggered loads. refreshing is set by those loads and makes
     * refreshAdapter notify the current adapter instead of replacing it.
     */
    private Boolean allLoaded = false, refreshing = false;
    private String orientation, colorFilter = "";
    /**
     * Starts at creation time, so the item debounce in refreshAdapter also ignores taps in the
     * first second after the view is made.
     */
    private long lastClickTime = System.currentTimeMillis();
    private RecyclerView wallRecycler, colorRecycler;
    private ArrayList<Wallpaper> wallpapers;
    private GridLayoutManager gridManager;
    private WallAdapter wallAdapter;
    private CircularProgressBar progressBar;
    private TextView emptyText;
    private Preferences settings;
    private ActionHandler loader;
    private RelativeLayout colorsLayout;
    private ColorAdapter colorAdapter;
    private Button colorsButton;
    private int sortMode;
    private DataStore dataSource;
    private FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        settings = new Preferences(getActivity());
        orientation = settings.getOrientation();
        gridManager = new GridLayoutManager(getActivity(), 3);
        // Landscape grids use two columns; anything else uses three.
        if (orientation.equals(getString(R.string.landscape))) {
            gridManager.setSpanCount(2);
        } else {
            gridManager.setSpanCount(3);
        }
        // Without arguments, sortMode stays 0, the latest listing.
        if (getArguments() != null)
            sortMode = getArguments().getInt("pos");
        ImageClickListener listener = new ImageClickListener() {
            @Override
            public void onImageClick(int position, String type) {
                Intent i = new Intent(getActivity(), WallPaperDetailsActivity.class);
                i.putExtra("pos", position);
                // The shared list is refilled with the current items so that the position put in
                // the extra refers to the same entry in AppConfig.photoList.
                AppConfig.photoList.clear();
                AppConfig.photoList.addAll(wallpapers);
                startActivity(i);

            }
        };
        dataSource = new DataStore(getActivity());
        loader = new ActionHandler(getActivity(), listener);
        loader.init();
        wallpapers = new ArrayList<Wallpaper>();
        fab = view.findViewById(R.id.fab);
        progressBar = view.findViewById(R.id.pb_wall);
        emptyText = view.findViewById(R.id.tv_empty_wall);
        colorsLayout = view.findViewById(R.id.layout_colors);
        // The colour filter bar is built only when AppConfig.isDebug is set and bannerList has
        // entries; otherwise the layout is hidden and colorAdapter stays null.
        if (AppConfig.isDebug && AppConfig.bannerList.size() > 0) {
            colorsButton = view.findViewById(R.id.button_colors_go);
            colorRecycler = view.findViewById(R.id.rv_wall_colors);
            colorRecycler.setHasFixedSize(true);
            LinearLayoutManager layoutManagerColor = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            colorRecycler.setLayoutManager(layoutManagerColor);
            colorRecycler.setNestedScrollingEnabled(false);
            colorAdapter = new ColorAdapter(getActivity(), AppConfig.bannerList);
            colorRecycler.setAdapter(colorAdapter);

            colorsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new filter empties the grid first so results for the old filter are not
                    // mixed in. Mode 3 skips the reset because it never pages; the other modes
                    // restart at page 1 with refreshing false, so the next refreshAdapter builds a
                    // fresh adapter.
                    colorFilter = colorAdapter.getSelectedColors();
                    wallpapers.clear();
                    if (wallAdapter != null) {
                        wallAdapter.notifyDataSetChanged();
                    }
                    if (sortMode != 3) {
                        page = 1;
                        refreshing = false;
                        allLoaded = false;
                    }
                    loadWallpapers();

                }
            });

            colorRecycler.addOnItemTouchListener(new ItemClickListener(getActivity(), new ItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Taps on the colour row only toggle a selection; nothing reloads until the go
                    // button is pressed.
                    colorAdapter.toggleColor(position);
                }
            }));
        } else {
            colorsLayout.setVisibility(View.GONE);
        }
        wallRecycler = view.findViewById(R.id.rv_wall);
        wallRecycler.setHasFixedSize(true);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The progress row spans the full width (3 cells, or 2 when the saved orientation
                // is landscape), while each wallpaper takes one cell.
                return wallAdapter.isProgressPosition(position) ? gridManager.getSpanCount() : 1;
            }
        });
        wallRecycler.setLayoutManager(gridManager);
        wallRecycler.setNestedScrollingEnabled(false);
        wallRecycler.addOnScrollListener(new EndlessScrollListener(gridManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!allLoaded) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshing = true;
                            loadWallpapers();
                        }
                    }, 0);
                } else {
                    wallAdapter.hideProgress();
                }
            }
        });

        wallRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll-to-top button shows only once the first seven items (positions 0 to
                // 6) are past the top, and hides again on returning near the top.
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
                wallRecycler.smoothScrollToPosition(0);
            }
        });


        // Starts the first load. The adapter is created when that load reaches refreshAdapter: at
        // once for offline and mode 3, and in the task callback for server loads.
        loadWallpapers();
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Mode 3 appends recent entries from the local store, passing the orientation, the colour
     * filter and "30". Otherwise, network availability picks between a server request and a full
     * offline read. Server loads return early and finish in the callback, so only the mode 3 and
     * offline paths fall through to refreshAdapter and set allLoaded, which means they never page.
     */
    private void loadWallpapers() {
        if (sortMode == 3) {
            wallpapers.addAll(dataSource.getRecentWallpapers(settings.getOrientation(), colorFilter, "30"));
        } else if (loader.isNetworkAvailable()) {
            RequestBody request = null;
            // Each mode maps to one server action. Every request carries the same page,
            // orientation and colour filter, and the other arguments are empty.
            switch (sortMode) {
                case 0:
                    request = loader.buildRequest("get_latest", page, "", orientation, "", "", "", "", "", "", "", "", colorFilter, "");
                    break;
                case 1:
                    request = loader.buildRequest("get_wallpaper_most_viewed", page, "", orientation, "", "", "", "", "", "", "", "", colorFilter, "");
                    break;
                case 2:
                    request = loader.buildRequest("get_wallpaper_most_rated", page, "", orientation, "", "", "", "", "", "", "", "", colorFilter, "");
                    break;
            }
            new WallpaperListTask(new WallpaperListListener() {
                @Override
                public void onLoaded(String result, String status, String message, ArrayList<Wallpaper> wallpapersItems) {
                    // The task can finish after the fragment has left its activity; getString and
                    // the view updates below need it attached, so the result is dropped then.
                    if (getActivity() != null) {
                        // Any result other than "1" just shows the empty state. A status of "-1"
                        // shows a dialog and leaves the list and page unchanged.
                        if (result.equals("1")) {
                            if (status.equals("-1")) {
                                loader.showError(getString(R.string.error_unauth_access), message);
                            } else {
                                if (wallpapersItems.size() != 0) {
                                    for (int i = 0; i < wallpapersItems.size(); i++) {
                                        // Every received item is stored under "latest" whatever
                                        // the mode, and that is the table the offline branch later
                                        // reads.
                                        dataSource.addWallpaper(wallpapersItems.get(i), "latest");
                                    }
                                    page = page + 1;
                                    wallpapers.addAll(wallpapersItems);
                                    refreshAdapter();
                                } else {

                                    allLoaded = true;
                                    // wallAdapter is still null if the very first page comes back
                                    // empty, so the call is guarded.
                                    try {
                                        wallAdapter.hideProgress();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    updateEmptyState();
                                }
                            }
                        } else {
                            updateEmptyState();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEmpty() {
                    // This runs only before anything is listed. In mode 0 the cached "latest"
                    // table is wiped so that it is rebuilt from the fresh results, and the spinner
                    // is shown.
                    if (wallpapers.size() == 0) {
                        if (sortMode == 0)
                            dataSource.clearTable("latest");
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, request).execute();
            return;
        } else {
            // Offline reads return the whole table at once and replace the list object, so a new
            // adapter is built for it. allLoaded is then set, so no further pages are requested.
            if (sortMode == 0) {
                wallpapers = dataSource.getWallpapers("latest", "", orientation, colorFilter);
            } else if (sortMode == 1) {
                wallpapers = dataSource.getWallpapers("latest", "views", orientation, colorFilter);
            } else if (sortMode == 2) {
                wallpapers = dataSource.getWallpapers("latest", "rate", orientation, colorFilter);
            }
            refreshing = false;
        }
        refreshAdapter();
        allLoaded = true;
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void refreshAdapter() {
        // A new adapter is built only while refreshing is false. Once a scroll load has set the
        // flag, later online loads keep the existing adapter, which holds the same list.
        if (!refreshing) {
            wallAdapter = new WallAdapter(getActivity(), orientation, wallpapers, new PositionListener() {
                @Override
                public void onPosition(int position) {
                    long clickTime = System.currentTimeMillis();
                    // Taps less than 1000 ms after the last accepted one are ignored. For example,
                    // taps at 0 ms and 400 ms open one item, and a third tap at 1200 ms opens
                    // again.
                    if ((clickTime - lastClickTime) < 1000) {
                        return;
                    }
                    lastClickTime = clickTime;
                    loader.openItem(position, "");
                }
            });

            // The fade-in wraps the WallAdapter and animates each item only the first time it
            // appears.
            AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(wallAdapter);
            animationAdapter.setFirstOnly(true);
            animationAdapter.setDuration(500);
            animationAdapter.setInterpolator((new OvershootInterpolator(.9f)));
            wallRecycler.setAdapter(animationAdapter);

            updateEmptyState();
        } else {
            wallAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the spinner, then shows either the grid or the empty text depending on whether any
     * wallpapers are held.
     */
    private void updateEmptyState() {

        progressBar.setVisibility(View.INVISIBLE);
        if (wallpapers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            wallRecycler.setVisibility(View.GONE);
        } else {
            wallRecycler.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }
}
