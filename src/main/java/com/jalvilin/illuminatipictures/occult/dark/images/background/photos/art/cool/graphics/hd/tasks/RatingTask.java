package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks;

import android.os.AsyncTask;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.RatingListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.HttpFetcher;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts requestBody to AppConfig.apiUrl and reports the total_rate found in the HD_WALLPAPER
 * array.
 */
public class RatingTask extends AsyncTask<String, Void, Boolean> {
    private RatingListener ratingCallback;
    private RequestBody requestBody;
    private String rating = "0";

    public RatingTask(RatingListener callback, RequestBody body) {
        this.ratingCallback = callback;
        this.requestBody = body;
    }

    @Override
    protected void onPreExecute() {
        ratingCallback.onStart();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        String response = HttpFetcher.postUrl(AppConfig.apiUrl, requestBody);
        try {
            JSONArray mainArray = new JSONObject(response).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject object = mainArray.getJSONObject(i);
                // Each entry overwrites the last, so only the final value survives. An empty array,
                // or an empty or null total_rate as an unrated item gets, leaves it at 0.
                rating = String.valueOf(object.optDouble("total_rate", 0));
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The result arrives as the string "true" or "false". rating always holds a numeric
        // string here.
        ratingCallback.onRated(String.valueOf(result), "", Float.parseFloat(rating));
        super.onPostExecute(result);
    }
}
