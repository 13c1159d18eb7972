/*
 * Sends a user request off the UI thread and returns the user's id and name, or an error message,
 * to a ResultListener. onStart fires before the request. onResult afterwards receives the result
 * code, status, message, id and name. The id and name stay empty unless a successful entry was
 * read.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ResultListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.HttpFetcher;

public class UserTask extends AsyncTask<String, Void, String> {
    private ResultListener userCallback;
    private RequestBody requestBody;
    private String userId = "", userName = "";

    private String status = "0";
    private String message = "";

    public UserTask(ResultListener callback, RequestBody body) {
        this.userCallback = callback;
        this.requestBody = body;
    }

    @Override
    protected void onPreExecute() {
        userCallback.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String response = HttpFetcher.postUrl(AppConfig.apiUrl, requestBody);
            JSONArray mainArray = new JSONObject(response).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject object = mainArray.getJSONObject(i);
                status = object.getString("success");

                // Only the exact string "1" counts as success; any other value, such as "0", takes
                // the MSG branch. A success does not set message.
                if (status.equals("1")) {
                    userId = object.getString("user_id");
                    userName = object.getString("name");
                } else {
                    message = object.getString("MSG");
                }
            }
            // Means the reply parsed; whether the user call succeeded is in status.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String response) {
        userCallback.onResult(response, status, message, userId, userName);
        super.onPostExecute(response);
    }
}
