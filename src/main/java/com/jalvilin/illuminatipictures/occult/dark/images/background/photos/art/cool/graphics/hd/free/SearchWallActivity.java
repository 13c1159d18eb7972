/*
 * Runs a wallpaper search for AppConfig.currentQuery and shows the hits in a grid with 2 columns
 * for landscape orientation and 3 otherwise. onCreate binds the views and calls loadWallpapers,
 * which starts a WallpaperListTask when the network is available. The task's callbacks append
 * results to the shared wallpapers list and call refreshAdapter, which builds the adapter on its
 * first call and afterwards only notifies it. When AppConfig.isDebug is set and
 * AppConfig.bannerList is non-empty, a horizontal colour list lets the user toggle colours, and
 * its Go button stores them in colorQuery, clears the results and searches again. Tapping a result
 * copies the list into AppConfig.photoList and opens WallPaperDetailsActivity.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter.ColorAdapter;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter.WallpaperAdapter2;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks.WallpaperListTask;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ImageClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.PositionListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.WallpaperListListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Banner;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Wallpaper;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ItemClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.Preferences;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

/**
 * Shows search results for AppConfig.currentQuery for the orientation stored in Preferences. A
 * colour filter can narrow them when the picker is enabled.
 */
public class SearchWallActivity extends AppCompatActivity  {

    /**
     * Built with 3 spans, then corrected in onCreate once the orientation is known.
     */
    GridLayoutManager gridManager;
    Toolbar toolbar;
    String orientation;
    RecyclerView wallList;
    WallpaperAdapter2 wallAdapter;
    /**
     * The adapter is given this same list, so it is cleared or appended in place and never
     * reassigned after onCreate.
     */
    ArrayList<Wallpaper> wallpapers;
    ImageClickListener clickListener;
    ActionHandler helper;
    ProgressBar progressBar;
    TextView emptyView;
    RelativeLayout colorsLayout;
    Preferences settings;
    RecyclerView colorsList;
    ColorAdapter colorAdapter;
    ArrayList<Banner> colorItems;
    /**
     * Colour filter sent with every search, replaced by the colour adapter's selection when Go is
     * pressed.
     */
    String colorQuery="";
    Button colorsGoButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Reloads wallpaper adapter
     */
    public void refreshAdapter() {

        // Only the first call creates and attaches the adapter; later calls just notify it,
        // because it already reads the wallpapers list directly.
        if (wallAdapter == null) {

            wallAdapter = new WallpaperAdapter2(this, orientation, wallpapers, new PositionListener() {
                @Override
                public void onPosition(int position) {
                    // A tap on a grid cell passes its position to helper.openItem with an empty
                    // second argument.
                    helper.openItem(position,"");
                }
            });

            // Wrap the adapter in an animating adapter
            AnimationAdapter animAdapter = new AlphaInAnimationAdapter(wallAdapter);
            // Each item fades in only the first time it is bound, over 500 ms with a slight
            // overshoot, so scrolling back does not replay it.
            animAdapter.setFirstOnly(true);
            animAdapter.setDuration(500);
            animAdapter.setInterpolator(new OvershootInterpolator(.9f));
            wallList.setAdapter(animAdapter);
        } else {
            wallAdapter.notifyDataSetChanged();
        }

        // Runs on both paths so the empty message always matches the current list size.
        updateEmptyState();
    }

    private void updateEmptyState() {

        // An empty list shows the message and hides the grid, and a non-empty one does the
        // reverse.
        if (wallpapers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            wallList.setVisibility(View.GONE);
        } else {
            wallList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadWallpapers() {

        // Offline, no request is made: refreshAdapter shows whatever the list already holds
        // (nothing on a first load), and the spinner is hidden.
        if (helper.isNetworkAvailable()) {

            // Only spaces in the query are escaped, so "dark art" is sent as "dark%20art";
            // colorQuery travels in the same request.
            new WallpaperListTask(new WallpaperListListener() {
                @Override
                public void onEmpty() {
                    // Resets to a loading state by dropping old results and hiding both the grid
                    // and the empty message while the spinner shows.
                    wallpapers.clear();
                    wallList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoaded(String status, String errCode, String errMsg, ArrayList<Wallpaper> walls) {


                    // Status "1" with any error code other than "-1" appends the results. "-1"
                    // reports unauthorised access and leaves the views as they are, and any other
                    // status only refreshes the empty state.
                    if (status.equals("1")) {

                        if (!errCode.equals("-1")) {

                            wallpapers.addAll(walls);
                            refreshAdapter();
                        } else {
                            helper.showError(getString(R.string.error_unauth_access), errMsg);
                        }


                    } else {
                        updateEmptyState();
                    }

                    // Hidden after every outcome of the callback.
                    progressBar.setVisibility(View.GONE);

                }
            }, helper.buildRequest("search_wallpaper", 0, "", orientation, "", AppConfig.currentQuery.replace(" ","%20"), "", "", "", "", "", "", colorQuery, ""
            )).execute();
        }
        else {
           refreshAdapter();
           progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_by_cat);


        settings=new Preferences(this);
        orientation = settings.getOrientation();

        gridManager = new GridLayoutManager(this, 3);

        // Landscape thumbnails are wider, so the grid drops from 3 columns to 2.
        gridManager.setSpanCount(orientation.equals(getString(R.string.landscape))?2:3);


        clickListener = new ImageClickListener() {
            @Override
            public void onImageClick(int position, String type) {
                // Only the index goes into "pos". AppConfig.photoList is refilled from this
                // activity's results just before launch so that the index lines up with it.
                Intent intent = new Intent(SearchWallActivity.this, WallPaperDetailsActivity.class);
                intent.putExtra("pos", position);
                AppConfig.photoList.clear();
                AppConfig.photoList.addAll(wallpapers);
                startActivity(intent);
            }
        };
        // Must follow clickListener, which it takes as an argument. The adapter's position
        // listener relies on this field later.
        this.helper = new ActionHandler(this, clickListener);

        helper.applyStatusBar(getWindow());
        helper.applyNavigationBar(getWindow());

        toolbar = (Toolbar) findViewById(R.id.toolbar_wall_by_cat);
        toolbar.setTitle(AppConfig.currentQuery);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.ll_ad_search);
        helper.showBannerAd(bannerLayout);

        // Created before the Go handler and loadWallpapers, since both write into it.
        wallpapers = new ArrayList<>();

        colorsLayout = (RelativeLayout) findViewById(R.id.layout_colors);


        // The colour picker appears only in debug mode with banner entries to show; otherwise its
        // whole layout is hidden.
        if (AppConfig.isDebug && AppConfig.bannerList.size()>0) {

            colorItems=new ArrayList<>();
            colorsList = (RecyclerView) findViewById(R.id.rv_wall_colors);
            colorsList.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            colorsList.setLayoutManager(layoutManager);
            colorsList.setNestedScrollingEnabled(false);
            colorAdapter=new ColorAdapter(this, AppConfig.bannerList);
            colorsList.setAdapter(colorAdapter);

            colorsGoButton=(Button) findViewById(R.id.button_colors_go);
            colorsGoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is cleared and the grid notified first so stale results vanish at
                    // once. wallAdapter is still null if no load has reached refreshAdapter yet.
                    colorQuery=colorAdapter.getSelectedColors();
                    wallpapers.clear();
                    if (wallAdapter!=null) {
                        wallAdapter.notifyDataSetChanged();
                    }
                    loadWallpapers();
                }
            });

            colorsList.addOnItemTouchListener(new ItemClickListener(this, new ItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Each tap flips that colour's selection. Nothing is searched until Go is
                    // pressed.
                    colorAdapter.toggleColor(position);
                }
            }));

        }
        else {
            colorsLayout.setVisibility(View.GONE);
        }

        // These views must be bound before loadWallpapers below, because both its offline path and
        // the task callbacks use them.
        progressBar = (ProgressBar) findViewById(R.id.pb_wallcat);
        emptyView = (TextView) findViewById(R.id.tv_empty_wallcat);

        wallList = (RecyclerView) findViewById(R.id.rv_wall_by_cat);
        wallList.setHasFixedSize(true);
        wallList.setLayoutManager(gridManager);


        loadWallpapers();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
