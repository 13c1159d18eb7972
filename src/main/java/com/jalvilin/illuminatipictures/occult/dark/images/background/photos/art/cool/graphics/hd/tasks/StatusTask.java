/*
 * Posts a request off the UI thread and reports back only the success flag and MSG text from the
 * reply. The listener's onStart fires on the UI thread before the request. onResult fires after it
 * with the result code plus the status and message taken from the HD_WALLPAPER array.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.StringListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.HttpFetcher;

public class StatusTask extends AsyncTask<String, Void, String> {
    private StringListener statusCallback;
    private RequestBody requestBody;

    private String status = "0";
    private String message = "";

    public StatusTask(StringListener callback, RequestBody body) {
        this.statusCallback = callback;
        this.requestBody = body;
    }

    @Override
    protected void onPreExecute() {
        statusCallback.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String response = HttpFetcher.postUrl(AppConfig.apiUrl, requestBody);
            JSONArray mainArray = new JSONObject(response).getJSONArray("HD_WALLPAPER");
            // Each entry overwrites the previous values, so the last one wins. An entry missing
            // MSG leaves status updated but message from the earlier entry, and the task returns
            // "0".
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject object = mainArray.getJSONObject(i);
                status = object.getString("success");
                message = object.getString("MSG");
            }
            // Means the reply parsed; whether the request itself succeeded is carried in status.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String response) {
        statusCallback.onResult(response, status, message);
        super.onPostExecute(response);
    }
}
