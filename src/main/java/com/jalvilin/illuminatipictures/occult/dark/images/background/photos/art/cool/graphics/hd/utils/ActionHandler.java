/*
 * Gathers helpers the screens share, each working on the Context given at construction.
 * buildRequest turns its fourteen arguments into a JSON object keyed by REQUEST_KEYS and returns
 * it base64-encoded as one form field. openItem sends an item tap through an interstitial when
 * AppConfig's ad flags allow, then calls the ImageClickListener. Only the two-argument constructor
 * supplies that listener. The remaining methods convert sizes and counts, build image addresses
 * and show messages.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ImageClickListener;

import ads.AdStandIn;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Shared helpers of the screens: network state, API requests, item taps (behind the ad), sizes and
 * messages.
 */
public class ActionHandler {
    /**
     * Each key pairs by index with the values array in buildRequest, so adding a key needs a value
     * at the same position there.
     */
    private static final String[] REQUEST_KEYS = {"method_name", "page", "device_id", "orientation", "cat_id",
            "search_text", "item_id", "rate", "name", "email", "password", "phone", "colors_or_user_id", "type"};

    private Context context;
    private ImageClickListener listener;

    public ActionHandler(Context context) {
        this.context = context;
    }

    public ActionHandler(Context context, ImageClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A device with no active network gives null info, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * The signed API body: the values under REQUEST_KEYS beside RequestSigner's sign and salt, as
     * base64 JSON in the form field "data".
     */
    public RequestBody buildRequest(String methodName, int page, String deviceId, String orientation, String catId,
                                    String searchText, String itemId, String rate, String name, String email,
                                    String password, String phone, String colorsOrUserId, String type) {
        String[] values = {methodName, String.valueOf(page), deviceId, orientation, catId, searchText, itemId, rate,
                name, email, password, phone, colorsOrUserId, type};
        // RequestSigner's serialized fields form the base object, and the request values are added
        // next to them.
        JsonObject json = (JsonObject) new Gson().toJsonTree(new RequestSigner());
        for (int i = 0; i < REQUEST_KEYS.length; i++) {
            // A null argument becomes JSON null under its key rather than being left out.
            json.addProperty(REQUEST_KEYS[i], values[i]);
        }
        return new FormBody.Builder().add("data", RequestSigner.base64Encode(json.toString())).build();
    }

    /**
     * The ad stand-in has nothing to load.
     */
    public void init() {
    }

    public void openItem(final int position, final String type) {
        Runnable open = new Runnable() {
            @Override
            public void run() {
                // This needs the listener from the two-argument constructor.
                listener.onImageClick(position, type);
            }
        };
        if (AppConfig.showAds && AppConfig.showInterstitial) {
            // The Runnable is handed to AdStandIn.showInterstitial, and the listener runs only
            // when that code calls it.
            AdStandIn.showInterstitial(open);
        } else {
            // With either ad flag off, the item opens at once.
            open.run();
        }
    }

    /**
     * Width of one of `columns` equal cells across the screen, with `spacing` dp around each.
     */
    public int calculateImageSize(int columns, int spacing) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, metrics);
        // Subtracts columns + 1 gaps, one at each edge and one between each pair of cells, then
        // splits the rest. For example, a 1080 px wide screen with 3 columns and 2 dp at density 3
        // (6 px) gives (1080 - 4*6) / 3 = 352.
        return (int) ((metrics.widthPixels - (columns + 1) * space) / columns);
    }

    /**
     * The server names images by address. A bare file name is looked up under the images folder.
     */
    public String buildImageUrl(String image, String kind) {
        // Any value starting with "http" is used as it is, while "a.jpg" becomes
        // AppConfig.imagesUrl followed by "a.jpg".
        return image.startsWith("http") ? image : AppConfig.imagesUrl + image;
    }

    public void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public void showError(String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void showRatingRequired() {
        Toast.makeText(context, R.string.rate_this_gif, Toast.LENGTH_SHORT).show();
    }

    public void applyStatusBar(Window window) {
        window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    public void applyNavigationBar(Window window) {
        window.setNavigationBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    public void showBannerAd(LinearLayout layout) {
        // A banner is added only when both AppConfig.showAds and showBanner are true.
        if (AppConfig.showAds && AppConfig.showBanner) {
            layout.addView(AdStandIn.createBanner(context));
        }
    }

    /**
     * 950 stays "950", 1500 becomes "1.5K" and 2000000 becomes "2M".
     */
    public String formatCount(double count) {
        if (count >= 1000000) {
            return trim(count / 1000000) + "M";
        }
        // Exactly 1000 already takes the K branch: 1000 / 1000 = 1.0, which is printed as "1.0"
        // and trimmed to "1", giving "1K".
        return count >= 1000 ? trim(count / 1000) + "K" : trim(count);
    }

    private String trim(double value) {
        // The value is formatted with one decimal in the US locale, so the separator is always a
        // period. Replacing ".0" then drops a zero decimal, so "2.0" becomes "2".
        return String.format(java.util.Locale.US, "%.1f", value).replace(".0", "");
    }

    public Drawable createButtonBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Corners are 8 dp, converted to pixels for the current screen density.
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics()));
        return drawable;
    }
}
