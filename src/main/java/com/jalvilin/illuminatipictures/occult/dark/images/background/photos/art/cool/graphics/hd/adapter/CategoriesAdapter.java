/*
 * Shows wallpaper categories in a RecyclerView, each row holding a bold name, an item count and a
 * rounded cover image. The constructor creates an ActionHandler once and asks it for an image
 * size. Each bind asks that same handler for the cover URL, and Picasso then fetches it. Rows are
 * looked up by position in the list given to the constructor, which getCategoryId also reads.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Category;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for wallpaper categories
 */

public class CategoriesAdapter extends RecyclerView.Adapter {

    /**
     * Both this field and categories hold the caller's list reference, not a copy, so changes the
     * caller makes to that list show up in the count and in binding.
     */
    private ArrayList<Category> originalCategories;
    private ArrayList<Category> categories;
    private Context context;
    private int imageSize = 0;
    private ActionHandler actionHandler;

    public CategoriesAdapter(Context context, ArrayList<Category> categories) {
        this.categories = categories;
        originalCategories = categories;
        this.context = context;
        actionHandler = new ActionHandler(context);
        imageSize = actionHandler.calculateImageSize(3, 10);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_categories, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryHolder holder = (CategoryHolder) viewHolder;

        // Bold is applied on every bind and keeps the current typeface family of the recycled
        // TextView.
        holder.title.setTypeface(holder.title.getTypeface(), Typeface.BOLD);
        holder.title.setText(categories.get(position).getName());
        // A count of 12, for example, is shown as "Items (12)".
        holder.count.setText("Items (" + categories.get(position).getCount() + ")");


        // Spaces in the path are escaped before the URL is built, so "dark art.jpg" becomes
        // "dark%20art.jpg". The categories string resource is the second argument. The placeholder
        // shows until Picasso finishes loading.
        Picasso.get().load(actionHandler.buildImageUrl(categories.get(position).getImagePath().replace(" ", "%20"), context.getString(R.string.categories)))
                .placeholder(R.drawable.placeholder_cat).into(holder.image);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Returns the id of the category at an adapter position. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    public String getCategoryId(int position) {
        return categories.get(position).getId();
    }

    private class CategoryHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private RoundedImageView image;
        private TextView title;
        private TextView count;

        private CategoryHolder(View v) {
            super(v);
            container = (RelativeLayout) v.findViewById(R.id.rl_cat);
            image = (RoundedImageView) v.findViewById(R.id.iv_cat);
            title = (TextView) v.findViewById(R.id.tv_cat_title);
            count = (TextView) v.findViewById(R.id.tv_cat_number);
        }
    }
}
