/*
 * Shows favourite wallpapers from DataStore in a grid whose span follows the stored orientation:
 * two columns for landscape and three otherwise. loadFavorites appends the entries matching the
 * orientation and the current colorFilter to wallpapers, binds the adapter on its first call and
 * refreshes it on later ones. When AppConfig.isDebug is set and bannerList is non-empty, a
 * horizontal color strip is shown, where taps toggle colors and the Go button clears the list and
 * reloads with the selected colors. Item taps pass a one-second debounce before reaching
 * loader.openItem, and the ImageClickListener copies wallpapers into AppConfig.photoList before
 * opening WallPaperDetailsActivity.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.fragments;

import android.content.Intent;
import android.os.Bundle;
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
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter.WallpaperAdapter2;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.WallPaperDetailsActivity;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ImageClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.PositionListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Wallpaper;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ItemClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.Preferences;

import java.util.ArrayList;

public class WallpaperFragment extends Fragment {
    private DataStore dataStore;
    private GridLayoutManager layoutManager;
    private WallpaperAdapter2 adapter;
    private RecyclerView wallpapersList;
    private ActionHandler loader;
    private TextView emptyText;
    private FloatingActionButton fab;
    private ArrayList<Wallpaper> wallpapers;
    private RelativeLayout colorsLayout;
    private Button colorsGoButton;
    private ColorAdapter colorsAdapter;
    private RecyclerView colorsList;
    /**
     * Selected colors taken from ColorAdapter and passed to DataStore.getWallpapers; it starts as
     * an empty string.
     */
    private String colorFilter = "";
    private String orientation;
    /**
     * Time of the last accepted item tap. Because it starts at construction time, a tap within the
     * first second of the fragment's life is ignored as well.
     */
    private long lastClickTime = System.currentTimeMillis();

    private void updateEmptyView() {
        if (wallpapers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            wallpapersList.setVisibility(View.GONE);
        } else {
            wallpapersList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Only appends, never clears, so a caller that wants a fresh result must clear wallpapers
     * first, as the Go button does. The DataStore query passes "fav", an empty string, the
     * orientation and colorFilter.
     */
    private void loadFavorites() {


        wallpapers.addAll(dataStore.getWallpapers("fav","",orientation,colorFilter));
        // Only the first call for a view builds and attaches an adapter. wallpapers is not
        // reassigned after that, so later calls fill the same list object.
        if (adapter == null) {

            adapter = new WallpaperAdapter2(getActivity(), orientation, wallpapers, new PositionListener() {
                @Override
                public void onPosition(int position) {
                    // Ignore clicks within one second of the previous one
                    long now = System.currentTimeMillis();
                    // Example: taps at 5000 ms and 5600 ms give a gap of 600 < 1000, so the second
                    // tap is dropped and lastClickTime stays 5000, letting a tap at 6100 through.
                    if (now - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = now;
                    loader.openItem(position, "");
                }
            });
            AnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapter);
            alphaInAnimationAdapter.setFirstOnly(true);
            alphaInAnimationAdapter.setDuration(500);
            alphaInAnimationAdapter.setInterpolator(new OvershootInterpolator(.9f));
            wallpapersList.setAdapter(alphaInAnimationAdapter);
        } else {

            adapter.notifyDataSetChanged();
        }
        updateEmptyView();

    }

    /**
     * Returns the index of the first wallpaper whose id equals id, or 0 when none does; id must be
     * non-null.
     */
    private int findWallpaperPosition(String id) {

        int position = 0;

        for (int i = 0; i < wallpapers.size(); i++) {
            if (id.equals(wallpapers.get(i).getId())) {
                position = i;
                break;
            }
        }

        return position;
    }


    /**
     * Creates the fragment with the given index stored as an int argument under "pos".
     */
    static WallpaperFragment newInstance(int pos) {
        WallpaperFragment f = new WallpaperFragment();
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        Preferences sharedPreferences = new Preferences(getActivity());
        // The stored orientation is also passed to DataStore and the adapter.
        orientation = sharedPreferences.getOrientation();
        layoutManager = new GridLayoutManager(getActivity(), 3);

        // Compares against the landscape string resource; any other stored value gives three
        // columns.
        if (orientation.equals(getString(R.string.landscape))) {
            layoutManager.setSpanCount(2);
        } else {
            layoutManager.setSpanCount(3);
        }

        wallpapers = new ArrayList<>();

        colorsLayout = view.findViewById(R.id.layout_colors);
        // The color strip is set up only when the debug flag is on and bannerList has entries; in
        // every other case the layout is hidden.
        if (AppConfig.isDebug) {
            if (AppConfig.bannerList.size() > 0) {
                colorsList = view.findViewById(R.id.rv_wall_colors);
                colorsList.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                colorsList.setLayoutManager(linearLayoutManager);
                colorsList.setNestedScrollingEnabled(false);

                colorsGoButton = view.findViewById(R.id.button_colors_go);
                colorsGoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the selected colors, empties the list and notifies the adapter,
                        // then reloads so that only entries matching the new filter appear.
                        colorFilter = colorsAdapter.getSelectedColors();
                        wallpapers.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        loadFavorites();
                    }
                });


                colorsList.addOnItemTouchListener(new ItemClickListener(getActivity(), new ItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tap on a color flips its selection in the adapter; nothing reloads
                        // until Go is pressed.
                        colorsAdapter.toggleColor(position);
                    }
                }));

                // The color choices come from AppConfig.bannerList; this adapter is set after the
                // Go listener is attached but before any click can reach that listener.
                colorsAdapter = new ColorAdapter(getActivity(), AppConfig.bannerList);
                colorsList.setAdapter(colorsAdapter);

            } else {
                colorsLayout.setVisibility(View.GONE);
            }
        } else {
            colorsLayout.setVisibility(View.GONE);
        }

        ImageClickListener itemClickListener = new ImageClickListener() {
            @Override
            public void onImageClick(int position, String type) {
                // Maps the adapter position to an index in wallpapers by id; an id that matches
                // nothing gives 0.
                int pos = findWallpaperPosition(adapter.getWallpaperId(position));

                Intent i = new Intent(getActivity(), WallPaperDetailsActivity.class);
                i.putExtra("pos", pos);
                // The shared static photoList is refilled from wallpapers before the activity
                // starts, so the "pos" extra indexes into the same entries.
                AppConfig.photoList.clear();
                AppConfig.photoList.addAll(wallpapers);
                startActivity(i);
            }
        };

        dataStore = new DataStore(getActivity());
        loader = new ActionHandler(getActivity(), itemClickListener);
        // The handler is initialised before any item tap can reach openItem.
        loader.init();

        // Replaces the list created above. The Go button listener reads the field, so it works on
        // this list. An adapter left from an earlier view is dropped, so this view gets its own.
        wallpapers = new ArrayList<>();
        adapter = null;


        ProgressBar progressBar = view.findViewById(R.id.pb_wall);
        // Favourites load synchronously from DataStore, so no spinner is shown.
        progressBar.setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.tv_empty_wall);
        fab = view.findViewById(R.id.fab);

        wallpapersList = view.findViewById(R.id.rv_wall);
        wallpapersList.setHasFixedSize(true);
        wallpapersList.setLayoutManager(layoutManager);

        // adapter was just reset to null, so this call builds and attaches the adapter for this
        // view.
        loadFavorites();

        // Show the scroll-to-top button once the list has been scrolled past the first rows
        wallpapersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With span 3 the first visible position steps 0, 3, 6, 9, so the button shows
                // from 9. With span 2 it steps 0, 2, 4, 6, 8, so it shows from 8, once four rows
                // have left the top.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wallpapersList.smoothScrollToPosition(0);
            }
        });

        setHasOptionsMenu(true);
        return view;
    }
}
