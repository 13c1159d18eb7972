/*
 * Shows recommended images in a RecyclerView and sizes each row to the image's own proportions.
 * Binding first puts a Picasso-loaded image, with a placeholder, into the row. It then starts an
 * AsyncTask that downloads the image in the background to measure width over height. When the task
 * finishes, and only if the row still shows the same position, the row's layout and aspect ratio
 * are set and a Fresco controller takes over loading the image, playing animations automatically.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.LinkItem;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Adapter for recommended images
 */


public class RecommendAdapter extends RecyclerView.Adapter {

    private ArrayList<LinkItem> linkItems;
    private Context context;
    private ActionHandler actionHandler;

    public RecommendAdapter(Context context, ArrayList<LinkItem> linkItems) {
        this.context = context;
        this.linkItems = linkItems;
        actionHandler = new ActionHandler(context);
    }

    @Override
    public int getItemCount() {
        return linkItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommend, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final RecommendHolder holder = (RecommendHolder) viewHolder;
        // Gives the row something to show while the measuring task runs.
        Picasso.get().load(linkItems.get(position).getImageUrl())
                .placeholder(R.drawable.placeholder_cat)
                .into(holder.image);

        // Measures the image off the main thread to get its aspect ratio
        new AsyncTask<String, String, String>() {

            // These are set in doInBackground and read in onPostExecute, which AsyncTask runs
            // afterwards on the main thread.
            float width;
            float height;
            float ratio;

            @Override
            protected String doInBackground(String... positions) {
                try {
                    String url = linkItems.get(position).getImageUrl();
                    url = url.replace(" ", "%20");// for url with space
                    // Picasso's synchronous get blocks until the bitmap loads, which is why it
                    // runs here in the background and not on the main thread.
                    Bitmap bitmap = Picasso.get().load(url).get();
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                    // A 1080 by 1920 image gives a ratio of 0.5625. If loading throws IOException,
                    // ratio keeps its default of 0, and that value is still applied after the
                    // task.
                    ratio = width / height;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Hands back the position string passed to execute; onPostExecute only forwards it
                // to super.
                return positions[0];
            }

            @Override
            protected void onPostExecute(String result) {
                // The holder may have been recycled for another item meanwhile.
                if (holder.getAdapterPosition() != position) {
                    return;
                }
                // Full parent width with a wrap-content height lets the aspect ratio decide the
                // row's height.
                RelativeLayout.LayoutParams wallLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                wallLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.image.setLayoutParams(wallLayoutParam);
                holder.image.setAspectRatio(ratio);

                Uri uri = Uri.parse(linkItems.get(position).getImageUrl());
                // Fresco loads the unescaped URL, not the space-escaped one used for measuring,
                // and plays animated images as soon as they load.
                DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();

                holder.image.setController(controller);
                super.onPostExecute(result);
            }

        }.execute(String.valueOf(position));
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    private class RecommendHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;

        private RecommendHolder(View v) {
            super(v);
            image = (SimpleDraweeView) v.findViewById(R.id.iv_recom);
        }

    }

}
