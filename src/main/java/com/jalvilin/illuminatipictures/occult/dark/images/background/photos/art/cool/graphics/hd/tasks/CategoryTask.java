/*
 * Runs one category request off the UI thread and hands the parsed list back to a
 * CategoryListListener. onPreExecute runs on the UI thread, wipes the stored categories and
 * signals onEmpty. doInBackground posts the body to AppConfig.apiUrl, turns each HD_WALLPAPER
 * entry into a Category, and adds it both to the list and to DataStore. onPostExecute returns to
 * the UI thread with the result code, status, message and list. As with any AsyncTask, an instance
 * can be executed only once, and the fields filled in the background are read back in
 * onPostExecute.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.CategoryListListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Category;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.HttpFetcher;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches categories, returning them to the callback and also storing each one through DataStore.
 */
public class CategoryTask extends AsyncTask<String, Void, String> {
    private CategoryListListener categoryCallback;
    private RequestBody requestBody;
    private DataStore database;
    private ArrayList<Category> categories;

    /**
     * Stay "0" and "" unless the response contains an entry with a success key.
     */
    private String status = "0";
    private String message = "";

    public CategoryTask(Context context, CategoryListListener callback, RequestBody body) {
        this.categoryCallback = callback;
        this.requestBody = body;
        this.categories = new ArrayList<>();
        this.database = new DataStore(context);
    }

    @Override
    protected void onPreExecute() {
        // Clearing happens before the request, so a failed fetch leaves DataStore with no
        // categories.
        database.clearCategories();
        categoryCallback.onEmpty();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String response = HttpFetcher.postUrl(AppConfig.apiUrl, requestBody);
            JSONArray mainArray = new JSONObject(response).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject object = mainArray.getJSONObject(i);
                // An entry carrying success is a status record, not a category. A category missing
                // any of the five keys makes getString throw, which leaves earlier categories in
                // place and the result "0".
                if (!object.has("success")) {
                    String categoryId = object.getString("cid");
                    String categoryName = object.getString("category_name");
                    // Spaces are escaped so the URL can be requested; for example "a b.jpg"
                    // becomes "a%20b.jpg".
                    String categoryImage = object.getString("category_image").replace(" ", "%20");
                    String categoryImageThumb = object.getString("category_image_thumb").replace(" ", "%20");
                    String totalWallpapers = object.getString("category_total_wall");
                    Category category = new Category(categoryId, categoryName, categoryImage, categoryImageThumb, totalWallpapers);
                    categories.add(category);
                    database.addCategory(category);
                } else {
                    status = object.getString("success");
                    message = object.getString("MSG");
                }
            }
            // Means the response parsed, not that categories were found; an empty array still
            // returns "1" with an empty list.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String response) {
        categoryCallback.onLoaded(response, status, message, categories);
        super.onPostExecute(response);
    }
}
