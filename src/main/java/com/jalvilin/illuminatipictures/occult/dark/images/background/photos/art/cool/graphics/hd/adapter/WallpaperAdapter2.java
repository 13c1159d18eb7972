/*
 * Feeds a RecyclerView from a list of Wallpaper items, each shown as a Fresco image with a
 * category label, an overlay strip and a favorite button. The constructor fixes the item width and
 * height once, through ActionHandler and the orientation string. Every bind reuses those two
 * numbers, along with an image URL that ActionHandler builds from the same orientation. Favorite
 * state is read from DataStore on each bind and written back when the button is toggled. A tap on
 * the image hands the holder's current adapter position to the PositionListener.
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
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Wallpaper;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

/**
 * Shows each Wallpaper in layout_image_wall, sized once from the orientation given at
 * construction, with a favorite toggle stored through DataStore.
 */
public class WallpaperAdapter2 extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up here, though
     * RecyclerView redraws only after the adapter is notified.
     */
    private ArrayList<Wallpaper> wallpapers;
    private ArrayList<Wallpaper> originalWallpapers;
    private Context context;
    private DataStore database;
    private PositionListener clickListener;
    private ActionHandler uiHelper;
    private String orientation;
    /**
     * Set once by updateImageSize in the constructor; orientation has no setter, so every bound
     * item uses the same size.
     */
    private int wallpaperWidth = 0, wallpaperHeight = 0;

    private final int viewType;

    public WallpaperAdapter2(Context context, String orientation, ArrayList<Wallpaper> wallpapers, PositionListener listener) {
        this.viewType = 1;
        this.wallpapers = wallpapers;
        this.originalWallpapers = wallpapers;
        this.context = context;
        this.orientation = orientation;
        this.database = new DataStore(this.context);
        this.uiHelper = new ActionHandler(context);
        // Must follow the ActionHandler assignment above, because updateImageSize calls uiHelper;
        // orientation must also be non-null or equals throws.
        updateImageSize(this.orientation);
        this.clickListener = listener;
    }

    // Item size follows the wallpaper orientation: tall for portrait, wide for landscape, square otherwise
    private void updateImageSize(String orientation) {
        // An empty orientation is treated as portrait. For example, a width of 300 gives a
        // portrait height of (int)(300 * 1.55) = 465, and in landscape a width of 500 gives
        // (int)(500 * 0.54) = 270.
        if (orientation.equals("") || orientation.equals(context.getString(R.string.portrait))) {
            wallpaperWidth = uiHelper.calculateImageSize(3, 3);
            wallpaperHeight = (int) (wallpaperWidth * 1.55);
        } else if (orientation.equals(context.getString(R.string.landscape))) {
            wallpaperWidth = uiHelper.calculateImageSize(2, 3);
            wallpaperHeight = (int) (wallpaperWidth * 0.54);
        } else {
            wallpaperWidth = uiHelper.calculateImageSize(3, 3);
            wallpaperHeight = wallpaperWidth;
        }
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one layout exists, so onCreateViewHolder ignores the viewType it receives.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_wall, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // Read from DataStore on every bind, so a recycled holder shows the state of the item it
        // now holds rather than the previous one.
        viewHolder.favButton.setLiked(database.isFavoriteWallpaper(wallpapers.get(position).getId()));
        viewHolder.categoryText.setText(wallpapers.get(position).getCategoryName());

        // Overlay strip along the bottom 40% of the item
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(wallpaperWidth, (int) (wallpaperHeight * 0.4));
        // With a height of 465 the strip is (int)(465 * 0.4) = 186 tall, pinned to the bottom of
        // the RelativeLayout.
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewHolder.wallView.setLayoutParams(params2);

        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // New layout params on each bind force the fixed size even on recycled views; CENTER_CROP
        // fills that box and trims the overflow.
        viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(wallpaperWidth, wallpaperHeight));
        viewHolder.imageView.setImageURI(Uri.parse(uiHelper.buildImageUrl(wallpapers.get(position).getImage(), orientation)));
        // The listener is replaced on every bind. Both callbacks look up the item through
        // viewHolder.getAdapterPosition() when they fire, not through the bound position.
        viewHolder.favButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Adding stores the whole Wallpaper, while removal below needs only its id.
                database.addFavoriteWallpaper(wallpapers.get(viewHolder.getAdapterPosition()));
                uiHelper.showMessage(viewHolder.rootLayout, context.getString(R.string.added_to_fav));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                database.removeFavoriteWallpaper(wallpapers.get(viewHolder.getAdapterPosition()).getId());
                uiHelper.showMessage(viewHolder.rootLayout, context.getString(R.string.removed_from_fav));
            }
        });

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onPosition(viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when the list shifts.
        return position;
    }

    public String getWallpaperId(int index) {
        // Indexes the current list directly; an index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return wallpapers.get(index).getId();
    }

    /**
     * Looks up its five child views once when a layout is inflated, so binds reuse them without
     * searching the view tree; each id must exist in layout_image_wall.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;
        private TextView categoryText;
        private RelativeLayout rootLayout;
        private View wallView;
        private LikeButton favButton;

        private ImageViewHolder(View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.tv_wall_cat);
            wallView = itemView.findViewById(R.id.view_wall);
            rootLayout = itemView.findViewById(R.id.rootlayout);
            favButton = itemView.findViewById(R.id.button_wall_fav);
            imageView = itemView.findViewById(R.id.my_image_view);
        }
    }
}
