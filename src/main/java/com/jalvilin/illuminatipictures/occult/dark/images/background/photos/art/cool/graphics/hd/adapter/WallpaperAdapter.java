/*
 * Shows album images in a grid of fixed-size portrait cells, each with a like button and a bottom
 * strip. The cell size is computed once in the constructor, with the height set to 1.55 times the
 * width. Every row uses the same view type and layout. Liking or unliking saves or removes the
 * album through DataStore and shows a message on the row. Tapping the image passes its current
 * position to the PositionListener, and getWallpaperId maps a position back to an album id.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.PositionListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Album;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

/**
 * Adapter for album images with a favourite button
 */

public class WallpaperAdapter extends RecyclerView.Adapter {

    /**
     * This field and albums both hold the list reference passed to the constructor.
     */
    private ArrayList<Album> originalAlbums;
    private ArrayList<Album> albums;
    private Context context;
    private int imageWidth = 0;
    private int imageHeight = 0;
    private DataStore dataStore;
    private ActionHandler actionHandler;
    private PositionListener listener;
    private final int viewType = 1;

    public WallpaperAdapter(Context context, ArrayList<Album> albums, PositionListener listener) {
        this.albums = albums;
        originalAlbums = albums;
        this.context = context;
        dataStore = new DataStore(context);
        actionHandler = new ActionHandler(context);
        // A width of 300 gives a height of (int)(300 * 1.55) = 465.
        imageWidth = actionHandler.calculateImageSize(3, 3);
        imageHeight = (int) (imageWidth * 1.55);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type is used for all rows, since this adapter has no footer.
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_wall, parent, false);
        return new WallpaperHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final WallpaperHolder holder = (WallpaperHolder) viewHolder;

        holder.likeButton.setLiked(dataStore.isFavoriteAlbum(albums.get(position).getId()));
        // INVISIBLE keeps the label's space in the layout but does not draw it. The text is still
        // set for the row.
        holder.categoryText.setVisibility(View.INVISIBLE);
        holder.categoryText.setText(albums.get(position).getCategory());
        // The strip is pinned to the bottom and is 40 percent of the image height, for example 186
        // when the height is 465.
        RelativeLayout.LayoutParams wallLayoutParam = new RelativeLayout.LayoutParams(imageWidth, (int) (imageHeight * 0.4));
        wallLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.wallView.setLayoutParams(wallLayoutParam);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.image.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));
        // The album URL is used as given, with no space escaping.
        holder.image.setImageURI(Uri.parse((albums.get(position).getUrl())));

        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The album is looked up by the row's position at the moment of the tap, so it
                // follows the item the row shows now. While an update is pending that position is
                // -1, which is not a valid index.
                dataStore.addFavoriteAlbum(albums.get(holder.getAdapterPosition()));
                actionHandler.showMessage(holder.rootLayout, context.getString(R.string.added_to_fav));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                dataStore.removeFavoriteAlbum(albums.get(holder.getAdapterPosition()).getId());
                actionHandler.showMessage(holder.rootLayout, context.getString(R.string.removed_from_fav));
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position at tap time, not the position from bind.
                listener.onPosition(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * The position must lie inside the album list.
     */
    public String getWallpaperId(int position) {
        return albums.get(position).getId();
    }

    private class WallpaperHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;
        private View wallView;
        private TextView categoryText;
        private LikeButton likeButton;
        private SimpleDraweeView image;

        private WallpaperHolder(View view) {
            super(view);
            categoryText = (TextView) view.findViewById(R.id.tv_wall_cat);
            wallView = view.findViewById(R.id.view_wall);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rootlayout);
            likeButton = (LikeButton) view.findViewById(R.id.button_wall_fav);
            image = (SimpleDraweeView) view.findViewById(R.id.my_image_view);
        }
    }
}
