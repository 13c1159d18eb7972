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
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.WallpaperItem;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DBHelper;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.UiHelper;
import com.like.LikeButton;

import java.util.ArrayList;

/**
 * Shows each WallpaperItem in layout_image_wall, sized once from the orientation given at
 * construction, with a favorite toggle stored through DBHelper.
 */
public class WallpaperAdapter2 extends RecyclerView.a_2 {
    private ArrayList<WallpaperItem> wallpapers;
    private ArrayList<WallpaperItem> originalWallpapers;
    private Context context;
    private DBHelper database;
    private ClickListener clickListener;
    private UiHelper uiHelper;
    private String orientation;
    private int wallpaperWidth = 0, wallpaperHeight = 0;

    private final int viewType;

    public WallpaperAdapter2(Context context, String orientation, ArrayList<WallpaperItem> wallpapers, ClickListener listener) {
        this.viewType = 1;
        this.wallpapers = wallpapers;
        // Both fields point at the same list object, so a change made through one is seen through
        // the other.
        this.originalWallpapers = wallpapers;
        this.context = context;
        this.orientation = orientation;
        this.database = new DBHelper(this.context);
        this.uiHelper = new UiHelper(context);
        // This has to run after context and uiHelper are set, because updateImageSize reads both.
        updateImageSize(this.orientation);
        this.clickListener = listener;
    }

    // Item size follows the wallpaper orientation: tall for portrait, wide for landscape, square otherwise
    private void updateImageSize(String orientation) {
        // A null orientation throws here. The empty string is treated as portrait.
        if (orientation.equals("") || orientation.equals(context.getString(R.string.portrait))) {
            wallpaperWidth = uiHelper.getColumnWidth(3, 3);
            // For example, a column width of 300 gives a height of 465. The int cast drops any
            // fraction.
            wallpaperHeight = (int) (wallpaperWidth * 1.55);
        } else if (orientation.equals(context.getString(R.string.landscape))) {
            wallpaperWidth = uiHelper.getColumnWidth(2, 3);
            // For example, a column width of 400 gives a height of 216.
            wallpaperHeight = (int) (wallpaperWidth * 0.54);
        } else {
            wallpaperWidth = uiHelper.getColumnWidth(3, 3);
            wallpaperHeight = wallpaperWidth;
        }
    }

    @Override
    public int a() {
        return wallpapers.size();
    }

    @Override
    public int a(int position) {
        // Every position reports the same value, matching the single layout inflated below.
        return 1;
    }

    @Override
    public RecyclerView.x a(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the view to the RecyclerView, while parent still supplies
        // the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_wall, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void a(RecyclerView.x holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // The liked state is read from the database on every bind, so a recycled view never shows
        // the previous item's state.
        viewHolder.favButton.setLiked(database.isFavorite(wallpapers.get(position).getId()));
        viewHolder.categoryText.setText(wallpapers.get(position).getCategoryName());

        // Overlay strip along the bottom 40% of the item
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(wallpaperWidth, (int) (wallpaperHeight * 0.4));
        // For example, a height of 465 gives a strip 186 tall.
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewHolder.wallView.setLayoutParams(params2);

        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(wallpaperWidth, wallpaperHeight));
        viewHolder.imageView.setImageURI(Uri.parse(uiHelper.getImageUrl(wallpapers.get(position).getImage(), orientation)));
        // The listener is replaced on every bind. Both callbacks look up the item through
        // viewHolder.e() when they fire, not through the bound position.
        viewHolder.favButton.setOnLikeListener(new com.like.d() {
            @Override
            public void a(LikeButton str) {
                // Adding stores the whole item, while removing needs only its id.
                database.addFavorite(wallpapers.get(viewHolder.e()));
                uiHelper.showMessage(((ImageViewHolder) holder).rootLayout, context.getString(R.string.added_to_fav));
            }

            @Override
            public void b(LikeButton str) {
                database.removeFavorite(wallpapers.get(viewHolder.e()).getId());
                uiHelper.showMessage(((ImageViewHolder) holder).rootLayout, context.getString(R.string.removed_from_fav));
            }
        });

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(viewHolder.e());
            }
        });
    }

    @Override
    public long b(int position) {
        return position;
    }

    /**
     * An index outside 0 to size minus 1 throws IndexOutOfBoundsException.
     */
    public String getWallpaperId(int index) {
        return wallpapers.get(index).getId();
    }

    private class ImageViewHolder extends RecyclerView.x {
        private com.facebook.drawee.view.SimpleDraweeView imageView;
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
