/*
 * Shows the stored albums in a three-column grid without any network step. onCreateView copies
 * DataStore's albums into gifs, wraps a WallpaperAdapter in a fade-in animator and toggles the
 * empty text. Item taps go to loader.openItem, and the ImageClickListener given to that
 * ActionHandler maps a position back to an index in gifs and opens GIFsDetailsActivity. A scroll
 * listener shows a floating button once the grid is scrolled well down, and the button scrolls
 * back to the top.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter.WallpaperAdapter;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.GIFsDetailsActivity;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ImageClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.PositionListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Album;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;

import java.util.ArrayList;

public class GifsFragment extends Fragment {
    private DataStore dataStore;
    private GridLayoutManager layoutManager;
    private WallpaperAdapter adapter;
    private RecyclerView gifsList;
    private ActionHandler loader;
    private TextView emptyText;
    private FloatingActionButton fab;
    /**
     * The albums loaded when the view is created; AppConfig.albumList is refilled from this list
     * before the details screen opens.
     */
    private ArrayList<Album> gifs;

    private void updateEmptyView() {
        if (gifs.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            gifsList.setVisibility(View.GONE);
        } else {
            gifsList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the index of the first album whose id equals id, or 0 when none does; id must be
     * non-null.
     */
    private int findGifPosition(String id) {

        int position = 0;

        for (int i = 0; i < gifs.size(); i++) {
            if (id.equals(gifs.get(i).getId())) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Creates the fragment with the given index stored as an int argument under "pos".
     */
    static GifsFragment newInstance(int pos) {
        GifsFragment f = new GifsFragment();
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        f.setArguments(b);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        ImageClickListener itemClickListener = new ImageClickListener() {
            @Override
            public void onImageClick(int position, String type) {

                // Maps the adapter position to an index in gifs by id; an id that matches nothing
                // gives 0.
                int pos = findGifPosition(adapter.getWallpaperId(position));

                Intent in = new Intent(getActivity(), GIFsDetailsActivity.class);
                in.putExtra("pos", pos);
                // The shared static albumList is cleared and refilled with gifs before the
                // activity starts, so the "pos" extra indexes into the same entries as gifs.
                AppConfig.albumList.clear();
                AppConfig.albumList.addAll(gifs);
                startActivity(in);

            }
        };

        dataStore = new DataStore(getActivity());
        loader = new ActionHandler(getActivity(), itemClickListener);
        gifs = new ArrayList<>();
        // Albums are read synchronously from DataStore, so the progress bar below is hidden
        // straight away.
        gifs.addAll(dataStore.getAlbums());

        // The color filter strip in the shared layout has no use here and is hidden.
        RelativeLayout colorsLayout = view.findViewById(R.id.layout_colors);
        colorsLayout.setVisibility(View.GONE);

        ProgressBar progressBar = view.findViewById(R.id.pb_wall);
        progressBar.setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.tv_empty_wall);
        fab = view.findViewById(R.id.fab);

        gifsList = view.findViewById(R.id.rv_wall);
        gifsList.setHasFixedSize(true);
        int numberOfColumns = 3;
        layoutManager = new GridLayoutManager(getActivity(), numberOfColumns);
        gifsList.setLayoutManager(layoutManager);

        // Adapter clicks are forwarded to loader.openItem with the position and an empty string.
        adapter = new WallpaperAdapter(getActivity(), gifs, new PositionListener() {
            @Override
            public void onPosition(int position) {
                loader.openItem(position,"");
            }
        });
        // firstOnly animates each item only on its first appearance; the fade lasts 500 ms with an
        // overshoot tension of 0.9.
        AnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapter);
        alphaInAnimationAdapter.setFirstOnly(true);
        alphaInAnimationAdapter.setDuration(500);
        alphaInAnimationAdapter.setInterpolator(new OvershootInterpolator(.9f));
        gifsList.setAdapter(alphaInAnimationAdapter);


        updateEmptyView();

        // Show the scroll-to-top button once the list has been scrolled past the first rows
        gifsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 3 columns the first visible position is 0, 3, 6, 9 and so on, so > 6 first
                // holds at 9, once three full rows have left the top.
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
                gifsList.smoothScrollToPosition(0);
            }
        });

        setHasOptionsMenu(true);
        return view;
    }
}
