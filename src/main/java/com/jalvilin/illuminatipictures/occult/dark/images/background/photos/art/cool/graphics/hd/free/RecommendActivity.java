/*
 * Shows a list of recommended links fetched over the network and opens the one the user taps.
 * onCreate binds the views, puts a touch listener on the list and then starts loadRecommendations.
 * The loader's callback either appends to items and builds the adapter, or sets an error text.
 * Both routes end in updateEmptyState, which hides the spinner and shows either the list or the
 * empty text. The adapter and the tap handler read the same items list, so a tapped position is
 * looked up in the list the rows were built from.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter.RecommendAdapter;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.NamedListListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.LinkItem;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks.LinkListTask;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ItemClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class RecommendActivity extends AppCompatActivity {
    private TextView emptyView;
    private CircularProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Created once in onCreate and only appended to afterwards; it must exist before
     * loadRecommendations runs, because the callback adds to it.
     */
    private ArrayList<LinkItem> items;
    private ActionHandler actionHandler;

    /**
     * Tries the store app's own details URI first; if no activity can handle it, startActivity
     * throws ActivityNotFoundException and the same package id is opened as a web page instead.
     */
    private void openPlayStore(String packageId) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
        } catch (ActivityNotFoundException e) {
            // No store app available, fall back to the web store page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageId)));
        }
    }

    /**
     * Without a network connection no task is started: the empty text says so, and
     * updateEmptyState shows it because items is still empty. With a connection, LinkListTask runs
     * with this app's package name and the listener below.
     */
    private void loadRecommendations() {
        if (this.actionHandler.isNetworkAvailable()) {
            new LinkListTask(getPackageName(), new NamedListListener() {
                @Override
                public void onEmpty() {
                    // Only shows the spinner; both branches of onLoaded end in updateEmptyState,
                    // which hides it again.
                    RecommendActivity.this.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoaded(String result, ArrayList<LinkItem> links) {
                    // On result "1" the empty text is set to the no-data message before the links
                    // are added, so if links is empty that message is what setupAdapter ends up
                    // showing. Any other result shows the server-error text.
                    if (result.equals("1")) {
                        RecommendActivity.this.emptyView.setText(RecommendActivity.this.getString(R.string.no_data_found));
                        RecommendActivity.this.items.addAll(links);
                        RecommendActivity.this.setupAdapter();
                    } else {
                        RecommendActivity.this.emptyView.setText(RecommendActivity.this.getString(R.string.server_error));
                        RecommendActivity.this.updateEmptyState();
                    }
                }
            }).execute();
            return;
        }
        this.emptyView.setText(getString(R.string.internet_not_connected));
        updateEmptyState();
    }

    /**
     * Always hides the spinner, then shows exactly one of the list or the empty text: with 0 items
     * the empty text is visible and the list is GONE; with 3 items it is the reverse.
     */
    private void updateEmptyState() {
        this.progressBar.setVisibility(View.GONE);
        if (this.items.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            return;
        }
        this.recyclerView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context so that view inflation in this activity goes through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    public void setupAdapter() {
        RecommendAdapter recommendAdapter = new RecommendAdapter(this, this.items);
        // Rows fade in only the first time each one appears (setFirstOnly), over 500 ms, with an
        // overshoot tension of 0.9.
        AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(recommendAdapter);
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(500);
        animationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        this.recyclerView.setAdapter(animationAdapter);
        updateEmptyState();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.acitivty_recommend);
        this.actionHandler = new ActionHandler(this);
        this.actionHandler.applyStatusBar(getWindow());
        this.actionHandler.applyNavigationBar(getWindow());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_recom);
        toolbar.setTitle(getString(R.string.recommend));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.items = new ArrayList<>();
        this.progressBar = (CircularProgressBar) findViewById(R.id.pb_recom);
        this.emptyView = (TextView) findViewById(R.id.tv_empty_recom);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_recom);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The position i is used as an index into items, the list handed to RecommendAdapter.
        this.recyclerView.addOnItemTouchListener(new ItemClickListener(this, new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Type "1" entries open in the store, others as plain links
                if (RecommendActivity.this.items.get(i).getType().equals("1")) {
                    RecommendActivity.this.openPlayStore(RecommendActivity.this.items.get(i).getPackageId());
                } else {
                    try {
                        // A URL that no activity can handle is only logged, and the tap then does
                        // nothing.
                        RecommendActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RecommendActivity.this.items.get(i).getUrl())));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
        // Runs last, so that items, the views and actionHandler it depends on are all set up.
        loadRecommendations();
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
