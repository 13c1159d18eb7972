/*
 * Shows wallpapers in a RecyclerView with one extra footer row that holds a progress bar. The
 * position equal to the list size is treated as the footer, so the item count is always one more
 * than the number of wallpapers. hideProgress rebinds the footer so that its bar is hidden.
 * Wallpaper rows are sized from the orientation given to the constructor. Each shows its category
 * and a like button that saves or removes the wallpaper through DataStore, and a tap on the image
 * is reported to the PositionListener.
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
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;
import com.like.LikeButton;
import com.like.OnLikeListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

/**
 * Adapter for wallpapers with a loading indicator as the last item
 */


public class WallAdapter extends RecyclerView.Adapter {

    private ArrayList<Wallpaper> wallpapers;
    private ArrayList<String> likedIds = new ArrayList<>();
    private Context context;
    /**
     * Pixel sizes set once by updateImageSize and shared by every wallpaper row.
     */
    private int wallpaperWidth = 0;
    private int wallpaperHeight = 0;
    private String orientation;
    private ActionHandler actionHandler;
    private PositionListener listener;
    private DataStore dataStore;
    /**
     * Set only by hideProgress, and nothing in this class clears it, so once hidden the footer bar
     * stays hidden.
     */
    private boolean progressHidden = false;
    /**
     * Wallpaper rows use type 1 and the footer uses type 0. onCreateViewHolder treats any type
     * other than 1 as the footer.
     */
    private final int itemViewType = 1;
    private final int progressViewType = 0;

    public WallAdapter(Context context, String orientation, ArrayList<Wallpaper> wallpapers, PositionListener listener) {
        this.wallpapers = wallpapers;
        this.context = context;
        this.orientation = orientation;
        dataStore = new DataStore(context);
        actionHandler = new ActionHandler(context);
        updateImageSize(orientation);
        this.listener = listener;
    }

    private void updateImageSize(String orientation) {
        // An empty orientation falls back to the portrait size. For portrait, a width of 300 gives
        // a height of (int)(300 * 1.55) = 465.
        if (orientation.equals("") || orientation.equals(context.getString(R.string.portrait))) {
            // width : height = 10 : 15.5
            wallpaperWidth = actionHandler.calculateImageSize(3, 3);
            wallpaperHeight = (int) (wallpaperWidth * 1.55);
        } else if (orientation.equals(context.getString(R.string.landscape))) {
            //  width : height = 10 : 5.4
            wallpaperWidth = actionHandler.calculateImageSize(2, 3);
            wallpaperHeight = (int) (wallpaperWidth * 0.54);
        } else { //square
            // Any other orientation string gets a square with the portrait width.
            wallpaperWidth = actionHandler.calculateImageSize(3, 3);
            wallpaperHeight = wallpaperWidth;
        }
    }

    @Override
    public int getItemCount() {
        // With 5 wallpapers the count is 6 and position 5 is the footer. An empty list still
        // yields the single footer row.
        return wallpapers.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isProgressPosition(position))
            return progressViewType;
        else
            return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_wall, parent, false);
            return new WallHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, final int position) {
        // The row type is checked with instanceof, matching the holder that onCreateViewHolder
        // created for this view type.
        if (mHolder instanceof WallHolder) {
            final WallHolder holder = (WallHolder) mHolder;

            // The like state is read from DataStore on every bind, so a recycled row shows the
            // state of its new wallpaper.
            holder.likeButton.setLiked(dataStore.isFavoriteWallpaper(wallpapers.get(position).getId()));
            holder.categoryText.setText(wallpapers.get(position).getCategoryName());
            // The bottom strip spans the row width and is 40 percent of the image height, for
            // example 186 when the height is 465.
            RelativeLayout.LayoutParams wallLayoutParam = new RelativeLayout.LayoutParams(wallpaperWidth, (int) (wallpaperHeight * 0.4));
            wallLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            holder.wallView.setLayoutParams(wallLayoutParam);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setLayoutParams(new RelativeLayout.LayoutParams(wallpaperWidth, wallpaperHeight));
            // The handler builds the URL from the wallpaper's image and the orientation string.
            holder.image.setImageURI(Uri.parse(actionHandler.buildImageUrl(wallpapers.get(position).getImage(), orientation)));

            holder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // The wallpaper is looked up by the position captured when this row was bound.
                    dataStore.addFavoriteWallpaper(wallpapers.get(position));
                    actionHandler.showMessage(holder.container, context.getString(R.string.added_to_fav));
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    dataStore.removeFavoriteWallpaper(wallpapers.get(position).getId());
                    actionHandler.showMessage(holder.container, context.getString(R.string.removed_from_fav));
                }
            });

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at tap time. It is -1
                    // (NO_POSITION) while an adapter update is pending.
                    listener.onPosition(holder.getAdapterPosition());
                }
            });

        } else {
            // With no wallpapers the footer is the only row, and its bar is hidden. So it is once
            // hideProgress has been called.
            ((ProgressHolder) mHolder).progressBar.setVisibility(getItemCount() == 1 || progressHidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public void hideProgress() {
        // The footer is bound again, and hides its bar.
        progressHidden = true;
        // Index wallpapers.size() is the footer's position.
        notifyItemChanged(wallpapers.size());
    }

    /**
     * True only for the footer; every index below the list size is a wallpaper.
     */
    public boolean isProgressPosition(int position) {
        return position == wallpapers.size();
    }

    private class WallHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private View wallView;
        private TextView categoryText;
        private LikeButton likeButton;
        private SimpleDraweeView image;

        private WallHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.rootlayout);
            image = (SimpleDraweeView) view.findViewById(R.id.my_image_view);
            likeButton = (LikeButton) view.findViewById(R.id.button_wall_fav);
            categoryText = (TextView) view.findViewById(R.id.tv_wall_cat);
            wallView = view.findViewById(R.id.view_wall);
        }
    }

    private static class ProgressHolder extends RecyclerView.ViewHolder {

        private CircularProgressBar progressBar;

        private ProgressHolder(View view) {
            super(view);
            progressBar = (CircularProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
