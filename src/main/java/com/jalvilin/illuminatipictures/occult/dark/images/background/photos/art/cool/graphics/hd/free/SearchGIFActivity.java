/*
 * Searches for GIFs matching the shared current query and shows them in a three-column animated
 * grid. onCreate builds the views and an ActionHandler that carries imageClickListener, then calls
 * loadGifs. The GifTask callback either fills albums and builds the adapter, or falls back to the
 * empty view. Tapping a cell passes its position to the ActionHandler. imageClickListener copies
 * albums into the static AppConfig.albumList before it starts the details screen with a position.
 * AppConfig.currentQuery must be set before this activity starts, because it supplies both the
 * toolbar title and the search term.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter.WallpaperAdapter;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ImageClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ItemListListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.PositionListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Album;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks.GifTask;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class SearchGIFActivity extends AppCompatActivity {
    WallpaperAdapter adapter;
    ArrayList<Album> albums;
    ActionHandler actionHandler;
    ImageClickListener imageClickListener;
    GifTask gifTask;
    TextView emptyView;
    RelativeLayout colorsLayout;
    GridLayoutManager layoutManager;
    Toolbar toolbar;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * With no network no request is sent. setupAdapter runs over albums, which is empty on the
     * first load, so the empty view shows. The spinner is made INVISIBLE rather than GONE, so it
     * keeps its space in the layout.
     */
    private void loadGifs() {
        if (this.actionHandler.isNetworkAvailable()) {
            this.gifTask = new GifTask(new ItemListListener() {
                @Override
                public void onEmpty() {
                    // Clears any earlier results and hides both the grid and the empty view, so
                    // only the spinner is visible until onLoaded.
                    SearchGIFActivity.this.albums.clear();
                    SearchGIFActivity.this.recyclerView.setVisibility(View.GONE);
                    SearchGIFActivity.this.emptyView.setVisibility(View.GONE);
                    SearchGIFActivity.this.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoaded(String result, String status, String message, ArrayList<Album> gifs) {
                    // "1" means success. Within that, a status of "-1" means the request was
                    // refused: the message is shown and the empty view comes back.
                    if (result.equals("1")) {
                        if (!status.equals("-1")) {
                            SearchGIFActivity.this.albums.addAll(gifs);
                            SearchGIFActivity.this.setupAdapter();
                        } else {
                            SearchGIFActivity.this.actionHandler.showError(SearchGIFActivity.this.getString(R.string.error_unauth_access), message);
                            SearchGIFActivity.this.updateEmptyState();
                        }
                    } else {
                        SearchGIFActivity.this.updateEmptyState();
                    }
                    // Reached on every path through onLoaded, so the spinner does not stay up once
                    // a result comes back.
                    SearchGIFActivity.this.progressBar.setVisibility(View.GONE);
                }
            }, this.actionHandler.buildRequest("search_gif", 0, "", "", "", AppConfig.currentQuery.replace(" ", "%20"), "", "", "", "", "", "", "", ""));
            this.gifTask.execute();
            return;
        }
        setupAdapter();
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike the recommend screen's version, this one leaves the spinner alone, and onLoaded hides
     * it separately. With 0 albums the empty view shows and the grid is GONE; with any albums it
     * is the reverse.
     */
    private void updateEmptyState() {
        if (this.albums.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            return;
        }
        this.recyclerView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    public void setupAdapter() {
        // Each call makes a new adapter over the shared albums list. A tapped cell's position goes
        // to actionHandler.openItem with an empty second argument.
        this.adapter = new WallpaperAdapter(this, this.albums, new PositionListener() {
            @Override
            public void onPosition(int position) {
                SearchGIFActivity.this.actionHandler.openItem(position, "");
            }
        });
        AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(this.adapter);
        // Cells fade in only on first appearance, over 500 ms, with an overshoot tension of 0.9.
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(500);
        animationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        this.recyclerView.setAdapter(animationAdapter);
        updateEmptyState();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wall_by_cat);
        // Clears and refills the static AppConfig.albumList from albums just before starting
        // GIFsDetailsActivity, so at that moment the shared list holds exactly this search's
        // results alongside the "pos" extra.
        this.imageClickListener = new ImageClickListener() {
            @Override
            public void onImageClick(int position, String type) {
                Intent intent = new Intent(SearchGIFActivity.this, GIFsDetailsActivity.class);
                intent.putExtra("pos", position);
                AppConfig.albumList.clear();
                AppConfig.albumList.addAll(SearchGIFActivity.this.albums);
                SearchGIFActivity.this.startActivity(intent);
            }
        };
        // The listener is created above because it is passed into this constructor.
        this.actionHandler = new ActionHandler(this, this.imageClickListener);
        this.actionHandler.applyStatusBar(getWindow());
        this.actionHandler.applyNavigationBar(getWindow());
        this.toolbar = (Toolbar) findViewById(R.id.toolbar_wall_by_cat);
        this.toolbar.setTitle(AppConfig.currentQuery);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.actionHandler.showBannerAd((LinearLayout) findViewById(R.id.ll_ad_search));
        this.albums = new ArrayList<>();
        this.progressBar = (ProgressBar) findViewById(R.id.pb_wallcat);
        this.emptyView = (TextView) findViewById(R.id.tv_empty_wallcat);
        this.colorsLayout = (RelativeLayout) findViewById(R.id.layout_colors);
        // The shared grid layout includes a colors panel, which this screen hides.
        this.colorsLayout.setVisibility(View.GONE);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_wall_by_cat);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Called last, after albums, the views and actionHandler are set, because loadGifs and the
        // task's callbacks use all of them.
        loadGifs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) item is handled here, by going back. All other items fall through to
        // the default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
