/*
 * Lists colors as selectable swatches and tracks which ones the user has picked. Callers flip a
 * swatch with toggleColor, which adds or removes the color's id and rebinds that row. Binding
 * draws a white border and a tick for selected ids and hides both otherwise. getSelectedColors
 * then joins the picked ids into one comma-separated string. Selection lives only in this adapter
 * and is keyed by id rather than by position.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Banner;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for a list of selectable colors
 */


public class ColorAdapter extends RecyclerView.Adapter {

    private ArrayList<Banner> colors;
    /**
     * Holds ids in the order they were picked. toggleColor checks contains before adding, so each
     * id appears at most once.
     */
    private ArrayList<String> selectedColors = new ArrayList<>();
    private ActionHandler actionHandler;

    public ColorAdapter(Context context, ArrayList<Banner> colors) {
        this.colors = colors;
        actionHandler = new ActionHandler(context);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_colors_list, parent, false);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ColorHolder holder = (ColorHolder) viewHolder;

        // Selection is checked by id, so a swatch's look follows its color even if positions
        // shift.
        if (selectedColors.contains(colors.get(position).getId())) {
            holder.colorView.setBorderColor(Color.WHITE);
            holder.tickView.setVisibility(View.VISIBLE);
        } else {
            holder.colorView.setBorderColor(Color.TRANSPARENT);
            holder.tickView.setVisibility(View.GONE);
        }
        // Color.parseColor throws IllegalArgumentException when the code is not in a format it
        // accepts, such as "#RRGGBB".
        holder.colorView.setColorFilter(Color.parseColor(colors.get(position).getColorCode()));
        // The color code is also handed to Picasso as an image path. Both callbacks are empty, so
        // neither success nor error changes the row.
        Picasso.get().load(colors.get(position).getColorCode()).placeholder(R.drawable.placeholder_cat).into(holder.colorView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Returns "" when nothing is selected. Ids ["3", "7"] give "3,7"; there is no trailing comma
     * because the first id starts the builder and each later id is prefixed with a comma.
     */
    public String getSelectedColors() {
        String colorIds = "";
        if (selectedColors.size() > 0) {
            StringBuilder builder = new StringBuilder(selectedColors.get(0));
            for (int i = 1; i < selectedColors.size(); i++) {
                builder.append(",");
                builder.append(selectedColors.get(i));
            }
            colorIds = builder.toString();
        }
        return colorIds;
    }

    public void toggleColor(int position) {
        // remove is given a String, so Java calls remove(Object) and drops that id, not the
        // element at an index.
        if (selectedColors.contains(colors.get(position).getId()))
            selectedColors.remove(colors.get(position).getId());
        else
            selectedColors.add(colors.get(position).getId());
        // Rebinding only this row updates its border and tick without redrawing the whole list.
        notifyItemChanged(position);
    }

    private class ColorHolder extends RecyclerView.ViewHolder {

        private RoundedImageView colorView;
        private RoundedImageView tickView;

        private ColorHolder(View view) {
            super(view);
            colorView = (RoundedImageView) view.findViewById(R.id.iv_color);
            tickView = (RoundedImageView) view.findViewById(R.id.iv_color_tick);
        }
    }

}
