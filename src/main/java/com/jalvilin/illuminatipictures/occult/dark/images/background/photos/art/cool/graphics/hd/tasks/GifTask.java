/*
 * Fetches a list of GIF entries off the UI thread and delivers them as Album objects to an
 * ItemListListener. onPreExecute calls onEmpty on the UI thread. doInBackground posts the body to
 * AppConfig.apiUrl and parses the HD_WALLPAPER array. onPostExecute passes the result code,
 * status, message and list back on the UI thread. Nothing is written to local storage.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ItemListListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Album;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.HttpFetcher;

public class GifTask extends AsyncTask<String, Void, String> {
    private ItemListListener gifCallback;
    private RequestBody requestBody;
    private ArrayList<Album> gifs;

    /**
     * Stay "0" and "" unless the response contains an entry with a success key.
     */
    private String status = "0";
    private String message = "";

    public GifTask(ItemListListener callback, RequestBody body) {
        this.gifCallback = callback;
        this.requestBody = body;
        this.gifs = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        gifCallback.onEmpty();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String response = HttpFetcher.postUrl(AppConfig.apiUrl, requestBody);
        try {
            JSONArray mainArray = new JSONObject(response).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject object = mainArray.getJSONObject(i);
                // Status entries carry success and MSG. Every other entry must have the six GIF
                // keys, or getString throws and the task returns "0" with whatever was parsed
                // before.
                if (!object.has("success")) {
                    String gifId = object.getString("id");
                    String gifImage = object.getString("gif_image").replace(" ", "%20");
                    String gifTotalViews = object.getString("total_views");
                    String gifTotalRate = object.getString("total_rate");
                    String gifRateAvg = object.getString("rate_avg");
                    String gifTags = object.getString("gif_tags");

                    Album gif = new Album(gifId, gifImage, gifTotalViews, gifTotalRate, gifRateAvg, "", gifTags);
                    gifs.add(gif);
                } else {
                    status = object.getString("success");
                    message = object.getString("MSG");
                }
            }
            // An empty HD_WALLPAPER array still returns "1", with an empty list.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String response) {
        gifCallback.onLoaded(response, status, message, gifs);
        super.onPostExecute(response);
    }
}
