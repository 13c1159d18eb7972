/*
 * Shows the GIFs in the shared AppConfig.albumList in a swipeable pager. It starts at the index
 * passed as the "pos" extra and has a details strip for the page in view: average rating, download
 * count, resolution and size. Each page change shows the values already held in the list item,
 * then starts FetchGifDetailsTask, which writes the server's counts back into that item and
 * DataStore and refreshes the strip only if that page is still shown. Download and share go
 * through checkStoragePermission and ActionHandler.openItem, whose callback starts
 * DownloadGifTask. Rating and reporting open a dialog and a bottom sheet that send their own
 * requests.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ImageClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.RatingListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.StringListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks.ActionStatusTask;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks.RatingTask;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.HttpFetcher;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class GIFsDetailsActivity extends AppCompatActivity {

    /**
     * Pages over AppConfig.albumList; its current item is the index that almost every handler
     * below uses to pick the GIF it acts on.
     */
    private ViewPager viewPager;
    private RatingBar ratingBar;
    private LinearLayout downloadLayout, shareLayout, favLayout, setAsLayout, ratingLayout;
    private LikeButton reportButton, favButton;
    private RelativeLayout rootLayout;
    private TextView downloadsView, favoritesView, resolutionView, sizeView;

    /**
     * Replaced each time showRatingDialog runs; rateGif dismisses it when a reply arrives, so
     * rateGif expects the dialog to have been built first.
     */
    private Dialog ratingDialog;
    /**
     * Start index read from the "pos" extra in onCreate; after that the pager's current item is
     * used instead.
     */
    private int position;
    /**
     * The device's Settings.Secure.ANDROID_ID, sent with rating requests to identify the rater.
     */
    private String androidId;
    /**
     * Loading dialog created in onCreate and shown and hidden by submitReport; DownloadGifTask
     * uses its own dialog of the same name.
     */
    private ProgressDialog progressDialog;
    /**
     * Created by showReportSheet and dismissed by submitReport when the reply has status "1".
     */
    private BottomSheetDialog reportSheet;
    private DataStore dataStore;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; it is final so it
     * can serve as a switch case label.
     */
    private final int permissionRequestCode = 102;

    /**
     * Builds request bodies, checks the network, formats counts and shows messages, and routes
     * download and share clicks back to the listener set in onCreate.
     */
    private ActionHandler actionHandler;

    private Toolbar toolbar;

    /**
     * Sends the chosen star value as a "gif_rate" request for the current page's GIF, with the
     * device id as the rater. On a "true" status it shows the server message and, unless that
     * message contains "already", stores avgRating as both the user and the average rating and
     * puts it on the details bar. Any other status shows the no-connection message.
     */
    private void rateGif(String value) {
        final ProgressDialog ratingProgress = new ProgressDialog(this);
        ratingProgress.setMessage(getResources().getString(R.string.loading));
        new RatingTask(new RatingListener() {
            @Override
            public void onStart() {
                ratingProgress.show();
            }

            @Override
            public void onRated(String status, String message, float avgRating) {
                // The status arrives as text and is compared with the string "true", so any other
                // value counts as failure.
                if (status.equals("true")) {
                    actionHandler.showMessage(rootLayout, message);
                    // When the message contains "already", only the message is shown and the
                    // stored ratings and the bar stay unchanged.
                    if (!message.contains("already")) {
                        // The page index is read again when the reply arrives, not when the
                        // request was built.
                        AppConfig.albumList.get(viewPager.getCurrentItem()).setUserRating(String.valueOf(avgRating));
                        AppConfig.albumList.get(viewPager.getCurrentItem()).setAverageRating(String.valueOf(avgRating));
                        ratingBar.setRating(avgRating);
                    }
                } else {
                    actionHandler.showMessage(rootLayout, getResources().getString(R.string.server_no_conn));
                }
                // Both dialogs are closed on success and failure alike.
                ratingDialog.dismiss();
                if (ratingProgress.isShowing()) {
                    ratingProgress.dismiss();
                }
            }
        }, actionHandler.buildRequest("gif_rate", 0,
                androidId, "", "", "",
                AppConfig.albumList.get(viewPager.getCurrentItem()).getId(), value,
                "", "", "", "", "", "")).execute();
    }

    /**
     * Posts a prepared request to AppConfig.apiUrl off the main thread and keeps the values of the
     * "HD_WALLPAPER" array. The action string only decides whether the view count is bumped. The
     * position is the album index the reply belongs to; it is captured at the start so that a
     * later swipe does not redirect the update.
     */
    private class FetchGifDetailsTask extends AsyncTask<String, Void, String> {

        /**
         * These fields start empty; an empty totalDownload after parsing is how onPostExecute
         * tells that no usable reply came back.
         */
        String action = "", totalDownload = "", resolution = "", size = "";
        int position;
        RequestBody requestBody;

        FetchGifDetailsTask(String action, int position, RequestBody requestBody) {
            this.action = action;
            this.position = position;
            this.requestBody = requestBody;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a background thread; any exception while parsing the reply is caught below
            // and leaves the fields empty.
            String json = HttpFetcher.postUrl(AppConfig.apiUrl, requestBody);
            try {
                JSONObject mainObj = new JSONObject(json);
                JSONArray jsonArray = mainObj.getJSONArray("HD_WALLPAPER");
                // With several entries, each one overwrites the last, so only the final entry
                // counts; an empty array leaves the fields empty.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mainObject = jsonArray.getJSONObject(i);
                    totalDownload = mainObject.getString("total_download");
                    resolution = mainObject.getString("resolution");
                    size = mainObject.getString("size");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The position is returned even when parsing failed, so onPostExecute still runs. It
            // leaves everything as it was when no download count came back.
            return String.valueOf(position);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Without a download count nothing is written, not even the view count.
            if (totalDownload.isEmpty()) {
                return;
            }
            // s is the position text returned by doInBackground, for example "3", which becomes 3.
            int actualPosition = Integer.parseInt(s);
            AppConfig.albumList.get(actualPosition).setTotalDownloads(totalDownload);
            // Every fetch but the one after a download ("download") adds one to the view count.
            // Integer.parseInt throws on an empty or non-integer view count, which ends onPostExecute
            // before the resolution, size and DataStore writes below.
            if (!action.equals("download")) {
                int previous = Integer.parseInt(AppConfig.albumList.get(actualPosition).getTotalViews());
                // For example, a stored view count of "41" becomes "42".
                AppConfig.albumList.get(actualPosition).setTotalViews("" + (previous + 1));
            }
            // The text views change only if the user still sees the page the request was for; the
            // list item and DataStore are updated either way.
            if (position == viewPager.getCurrentItem()) {
                showDownloads(totalDownload);
                resolutionView.setText(resolution);
                sizeView.setText(size);
            }
            AppConfig.albumList.get(actualPosition).setResolution(resolution);
            AppConfig.albumList.get(actualPosition).setSize(size);
            // Persists the merged values of the list item in the local store.
            dataStore.updateGifDetails(
                    AppConfig.albumList.get(actualPosition).getId(),
                    AppConfig.albumList.get(actualPosition).getTotalDownloads(),
                    AppConfig.albumList.get(actualPosition).getTotalViews(),
                    AppConfig.albumList.get(actualPosition).getResolution(),
                    AppConfig.albumList.get(actualPosition).getSize()
            );
        }
    }

    /**
     * Starts a "get_single_gif" request for the album at index page when the network is up.
     * Without a network nothing is fetched and the strip keeps the values held in the list.
     * Exceptions while building the request, such as an index outside the list, are caught and
     * logged.
     */
    private void fetchGifDetails(int page) {
        try {
            if (actionHandler.isNetworkAvailable()) {
                new FetchGifDetailsTask("", page, actionHandler.buildRequest("get_single_gif", 0, "", "", "", "",
                        AppConfig.albumList.get(page).getId(), "", "", "", "", "", "", "")).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the count as a double and shows it in the short form from ActionHandler.formatCount;
     * a null or non-numeric count is caught and leaves the old text in place.
     */
    private void showDownloads(String total) {
        try {
            downloadsView.setText(actionHandler.formatCount(Double.parseDouble(total)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like showDownloads but for the favorites count.
     */
    private void showFavorites(String total) {
        try {
            favoritesView.setText(actionHandler.formatCount(Double.parseDouble(total)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh rating dialog each time and stores it in ratingDialog for rateGif to close.
     * If the current GIF's stored user rating is "0", a "get_gif_rate" request asks the server. A
     * non-zero "true" reply fills in the stars and the thanks text; otherwise the dialog keeps one
     * star and shows the prompt. In the other case the stored rating fills the stars at once.
     * Submit rejects a zero rating and needs a network before calling rateGif.
     */
    @SuppressLint("SetTextI18n")
    private void showRatingDialog() {

        ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.layout_rating);
        ImageView close = ratingDialog.findViewById(R.id.iv_rate_close);

        final RatingBar rateDialog = ratingDialog.findViewById(R.id.rating_add);
        rateDialog.setRating(1);
        Button rate = ratingDialog.findViewById(R.id.button_submit_rating);
        final TextView ratingText = ratingDialog.findViewById(R.id.tv_rate_dialog);

        // Read again here for the lookup request; it holds the same value as the field.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // "0" means this user has not rated the GIF yet
        if (AppConfig.albumList.get(viewPager.getCurrentItem()).getUserRating().equals("0")) {
            new RatingTask(new RatingListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onRated(String status, String message, float avgRating) {
                    // A zero avgRating is treated as no earlier rating, so the prompt text is
                    // shown and the stars stay at 1.
                    if (avgRating != 0 && status.equals("true")) {
                        rateDialog.setRating(avgRating);
                        ratingText.setText(getString(R.string.thanks_for_rating));
                    } else {
                        ratingText.setText(getString(R.string.rate_this_gif));
                    }
                }
            }, actionHandler.buildRequest("get_gif_rate", 0,
                    androidId, "", "", "",
                    AppConfig.albumList.get(viewPager.getCurrentItem()).getId(),
                    "", "", "", "", "", "", "")).execute();
        } else {
            ratingText.setText(getString(R.string.thanks_for_rating));
            // For example, a stored user rating of "4.0" fills four stars.
            rateDialog.setRating(Float.parseFloat(AppConfig.albumList.get(viewPager.getCurrentItem()).getUserRating()));
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero rating is refused with a toast instead of being sent.
                if (rateDialog.getRating() != 0) {
                    if (actionHandler.isNetworkAvailable()) {
                        // The value is sent as float text, for example three stars become "3.0".
                        rateGif(String.valueOf(rateDialog.getRating()));
                    } else {
                        actionHandler.showMessage(rootLayout, getResources().getString(R.string.internet_not_connected));
                    }
                } else {
                    Toast.makeText(GIFsDetailsActivity.this, getString(R.string.enter_rating), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A transparent window background lets the layout's own shape show through, and the
        // animation style is set before show().
        ratingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ratingDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ratingDialog.show();

        // Applied after show() so the dialog spans the full width and takes its content's height.
        ratingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Inflates the report layout into a new bottom sheet, stores it in reportSheet and shows it
     * before wiring the submit button. Submit needs non-blank text and AppConfig.isRated;
     * otherwise it shows a prompt or ActionHandler's rating-required notice. The check trims the
     * text, but the untrimmed text is what gets sent.
     */
    @SuppressLint("SetTextI18n")
    private void showReportSheet() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert layoutInflater != null;
        View contentView = layoutInflater.inflate(R.layout.layout_report, null);
        reportSheet = new BottomSheetDialog(this);
        reportSheet.setContentView(contentView);
        // Clears the background of the sheet's container, found by the Material
        // design_bottom_sheet id, so only the layout's own background shows.
        reportSheet.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        reportSheet.show();

        Button submit = reportSheet.findViewById(R.id.button_report_submit);
        final EditText reportText = reportSheet.findViewById(R.id.et_report);
        TextView title = reportSheet.findViewById(R.id.tv_report);
        title.setText(getString(R.string.report_gif_));

        submit.setBackground(actionHandler.createButtonBackground(getResources().getColor(R.color.colorPrimary)));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(GIFsDetailsActivity.this, getString(R.string.enter_report), Toast.LENGTH_SHORT).show();
                } else if (AppConfig.isRated) {
                    submitReport(reportText.getText().toString());
                } else {
                    GIFsDetailsActivity.this.actionHandler.showRatingRequired();
                }
            }
        });
    }

    /**
     * Shows the report button only when AppConfig.isTest is false; onCreate and onResume both call
     * it, so a changed flag takes effect on return to this screen.
     */
    private void updateReportVisibility() {
        if (!AppConfig.isTest) {
            reportButton.setVisibility(View.VISIBLE);
        } else {
            reportButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the item on the page being shown.
     */
    public void submitReport(String text) {
        // Sends a "user_report" request with the text, the current GIF's id,
        // AppConfig.currentUser's id and the type "gif", while the shared progressDialog is shown.
        // A result other than "1" is reported as no server connection.
        if (actionHandler.isNetworkAvailable()) {
            new ActionStatusTask(new StringListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onResult(String result, String status, String message) {
                    progressDialog.dismiss();
                    if (result.equals("1")) {
                        // Only status "1" closes the sheet and shows the message. Other statuses
                        // with result "1" leave the sheet open with no feedback.
                        switch (status) {
                            case "1":
                                reportSheet.dismiss();
                                Toast.makeText(GIFsDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else {
                        Toast.makeText(GIFsDetailsActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, actionHandler.buildRequest("user_report", 0,
                    "", "", "", text,
                    AppConfig.albumList.get(viewPager.getCurrentItem()).getId(),
                    "", "", "", "", "", AppConfig.currentUser.getId(), "gif"
            )).execute();
        } else {
            Toast.makeText(GIFsDetailsActivity.this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to every view in
     * this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds one page per list item. Each page shows a static Picasso image at once. An AsyncTask
     * then works out the GIF's aspect ratio, sizes the view and swaps in a Fresco controller that
     * plays the animation.
     */
    private class GifPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater = getLayoutInflater();

        GifPagerAdapter() {

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, which is what instantiateItem returns.
            return view.equals(object);
        }

        @Override
        public int getCount() {
            // Read from the shared list each time, so the page count follows that list.
            return AppConfig.albumList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View layout = inflater.inflate(R.layout.layout_vp_gif, container, false);
            assert layout != null;
            final SimpleDraweeView gifView = layout.findViewById(R.id.imagegif);

            // Shows a still image right away while the animated version is set up.
            Picasso.get()
                    .load(AppConfig.albumList.get(position).getUrl())
                    .into(gifView);

            AsyncTask<String, Void, String> gifAsyncTask = new AsyncTask<String, Void, String>() {

                // Width divided by height; it stays 0 if measuring the downloaded bitmap fails.
                float aspect;

                @Override
                protected String doInBackground(String... strings) {
                    // An empty resolution means the size is unknown, so the image is fetched
                    // synchronously with Picasso's get() on this background thread and then
                    // measured. Spaces in the URL are encoded as %20 first.
                    if (AppConfig.albumList.get(Integer.parseInt(strings[0])).getResolution().equals("")) {
                        try {
                            Bitmap bitmap = Picasso.get()
                                    .load(AppConfig.albumList
                                            .get(Integer.parseInt(strings[0]))
                                            .getUrl()
                                            .replace(" ", "%20"))
                                    .get();
                            // For example, a 480 by 270 bitmap gives about 1.78.
                            aspect = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Resolution is stored as "<width>X<height>"
                        String resolution = AppConfig.albumList.get(Integer.parseInt(strings[0])).getResolution();
                        String[] dimensions = resolution.split("X");
                        // For example, "480X270" gives 480 / 270, about 1.78.
                        aspect = Float.parseFloat(dimensions[0]) / Float.parseFloat(dimensions[1]);
                    }
                    return strings[0];
                }

                @Override
                protected void onPostExecute(String s) {

                    RelativeLayout.LayoutParams params;
                    // Wider than tall (above 1) fills the width; square, tall or unknown (0) fills
                    // the height.
                    if (aspect > 1) {
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    } else {
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    }

                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    gifView.setLayoutParams(params);
                    // The Fresco view keeps this width to height ratio along its wrap-content
                    // side.
                    gifView.setAspectRatio(aspect);

                    // Fresco plays the animation from the same URL with spaces encoded; the
                    // Picasso image stays in place until it loads.
                    Uri gif = Uri.parse(AppConfig.albumList.get(Integer.parseInt(s)).getUrl().replace(" ", "%20"));
                    DraweeController finalController = Fresco.newDraweeControllerBuilder()
                            .setUri(gif)
                            .setAutoPlayAnimations(true)
                            .build();
                    gifView.setController(finalController);
                    super.onPostExecute(s);
                }
            };
            // The position travels as text and comes back in onPostExecute to look up the URL
            // again.
            gifAsyncTask.execute(String.valueOf(position));

            gifView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a page opens GIFsViewActivity with this page's index as the
                    // "position" extra.
                    Intent intent = new Intent(GIFsDetailsActivity.this, GIFsViewActivity.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            container.addView(layout, 0);
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the root view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }

    /**
     * Sets the heart to match whether DataStore holds the current GIF as a favorite; runs in
     * onCreate and on every page change.
     */
    public void updateFavState() {
        favButton.setLiked(dataStore.isFavoriteAlbum(AppConfig.albumList.get(viewPager.getCurrentItem()).getId()));
    }

    /**
     * Returns true when write-storage permission is held, or on systems below Android 6.0, where
     * it is granted at install. On 6.0 and up without it, the method asks the user and returns
     * false, so the click does nothing this time.
     */
    public Boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * The ActionHandler and DataStore are created before any code that uses them, and the start
     * page's details are filled in directly. The first fetch starts before viewPager is assigned;
     * its reply is handled after onCreate returns, by which time viewPager is set. The adapter is
     * attached before setCurrentItem.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_details);

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        dataStore = new DataStore(this);
        // The action name arrives as the type. Both "download" and "share" fetch the current
        // page's URL.
        actionHandler = new ActionHandler(this, new ImageClickListener() {
            @Override
            public void onImageClick(int position, String type) {
                switch (type) {
                    case "download":
                        // "save" makes DownloadGifTask scan the new file into the media store and
                        // then report the download.
                        new DownloadGifTask("save").execute(AppConfig.albumList.get(viewPager.getCurrentItem()).getUrl());
                        break;
                    case "share":
                        new DownloadGifTask("share").execute(AppConfig.albumList.get(viewPager.getCurrentItem()).getUrl());
                        break;
                }
            }
        });
        actionHandler.applyStatusBar(getWindow());

        toolbar = findViewById(R.id.toolbar_wall_details);
        // On Lollipop and up the content is drawn under a transparent status bar, so the toolbar
        // is pushed down by a fixed top margin of 55 raw pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 55;
            toolbar.setLayoutParams(params);
        }
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Start index from the "pos" extra, 0 by default; it must be a valid index into albumList,
        // since the lines below index the list with it.
        position = getIntent().getIntExtra("pos", 0);
        LinearLayout adMixView = findViewById(R.id.ll_adView);

        reportButton = findViewById(R.id.fav_report);
        rootLayout = findViewById(R.id.rl);

        favButton = findViewById(R.id.button_gif_fav);
        downloadLayout = findViewById(R.id.ll_download);
        shareLayout = findViewById(R.id.ll_share);
        favLayout = findViewById(R.id.ll_fav);

        setAsLayout = findViewById(R.id.ll_setas);
        ratingBar = findViewById(R.id.rb_gif_details);
        ratingLayout = findViewById(R.id.ll_rating);
        downloadsView = findViewById(R.id.tv_gif_downloads);
        favoritesView = findViewById(R.id.tv_gif_favorites);
        resolutionView = findViewById(R.id.tv_gif_resolution);
        sizeView = findViewById(R.id.tv_gif_size);

        fetchGifDetails(position);

        actionHandler.showBannerAd(adMixView);

        // Favorites are shown on this screen; the "set as" action is hidden.
        favLayout.setVisibility(View.VISIBLE);
        setAsLayout.setVisibility(View.GONE);
        showDownloads(AppConfig.albumList.get(position).getTotalDownloads());
        // The average rating is stored as text and parsed here; a non-numeric value throws.
        ratingBar.setRating(Float.parseFloat(AppConfig.albumList.get(position).getAverageRating()));

        GifPagerAdapter adapter = new GifPagerAdapter();
        viewPager = findViewById(R.id.vp_wall_details);
        viewPager.setAdapter(adapter);
        // The page listener is added only later, so this initial selection does not reach
        // onPageSelected; the details for the start page are filled in above.
        viewPager.setCurrentItem(position);

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // If the permission has to be requested, the download waits for another tap after
                // the user grants it.
                if (checkStoragePermission()) {
                    actionHandler.openItem(0, "download");
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (checkStoragePermission()) {
                    actionHandler.openItem(0, "share");
                }
            }
        });

        favButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The favorite is added or removed for the GIF on the current page at the moment
                // of the tap.
                dataStore.addFavoriteAlbum(AppConfig.albumList.get(viewPager.getCurrentItem()));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                dataStore.removeFavoriteAlbum(AppConfig.albumList.get(viewPager.getCurrentItem()).getId());
            }
        });

        ratingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingDialog();
            }
        });

        updateFavState();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                int current = viewPager.getCurrentItem();
                updateFavState();
                ratingBar.setRating(Float.parseFloat(AppConfig.albumList.get(current).getAverageRating()));
                showDownloads(AppConfig.albumList.get(current).getTotalDownloads());

                resolutionView.setText(AppConfig.albumList.get(current).getResolution());
                sizeView.setText(AppConfig.albumList.get(current).getSize());

                fetchGifDetails(current);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportSheet();
            }
        });

        // Sets the report button's visibility when the screen is first built.
        updateReportVisibility();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the wallpaper menu and hides its set-wallpaper item.
        getMenuInflater().inflate(R.menu.menu_wallpaper, menu);
        menu.findItem(R.id.menu_setwall).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Grant results are not acted on here; checkStoragePermission sees the new state on the user's
     * next tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                if (grantResults.length > 0) {
                    int ReadResult = grantResults[0];
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs the visibility check again on each return to this screen, once the report button is
        // bound.
        if (reportButton != null) {
            updateReportVisibility();
        }
        super.onResume();
    }

    /**
     * Downloads a GIF URL into "<external storage>/<app name>/GIFs", using the URL's last path
     * segment as the file name, and returns a status code. The action decides the rest. "save"
     * scans the new file into the media store and then posts a "download_gif" fetch, and "share"
     * sends the file through a chooser. "set" only decodes a file that already exists into a
     * bitmap. Its own progress dialog covers the work.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadGifTask extends AsyncTask<String, Void, String> {

        /**
         * This dialog belongs to the task and hides the activity's field of the same name.
         */
        private ProgressDialog progressDialog;
        Bitmap bitmap = null;
        URL url;
        String action;
        File file;

        DownloadGifTask(String action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GIFsDetailsActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            if (action.equals("save")) {
                progressDialog.setMessage(getResources().getString(R.string.downloading_gif));
            } else {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
            }
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        // Returns "1" when downloaded, "2" when the file already exists, "0" on failure
        @SuppressLint("SdCardPath")
        @Override
        protected String doInBackground(String... params) {
            try {
                String urlnew = params[0];
                if ("http://wallpapers.example/api/".contains("https://")) {
                    url = new URL(urlnew.replace("http://", "https://"));
                } else {
                    url = new URL(urlnew);
                }

                String path = url.getPath();
                // For example, the path "/files/cat.gif" gives the name "cat.gif"; files are
                // looked up and saved by this name alone, so two URLs that end in the same name
                // share one file.
                String name = path.substring(path.lastIndexOf('/') + 1);

                File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/GIFs");
                // If the folder cannot be made, opening the output stream fails and the task
                // returns "0".
                folder.mkdirs();
                file = new File(folder, name);

                // A file already on disk is not downloaded again; the task returns "2" instead.
                if (!file.exists()) {
                    FileOutputStream output = null;
                    try {
                        InputStream inputStream;
                        if ("http://wallpapers.example/api/".contains("https://")) {
                            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            inputStream = connection.getInputStream();
                        } else {
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            inputStream = connection.getInputStream();
                        }
                        output = new FileOutputStream(file);
                        // Copies in 4 KB chunks and checks for cancellation between chunks.
                        byte data[] = new byte[4096];
                        int count;
                        while ((count = inputStream.read(data)) != -1) {
                            if (isCancelled()) {
                                inputStream.close();
                                output.close();
                                file.delete();
                                // On cancel the partial file is deleted; AsyncTask then calls
                                // onCancelled instead of onPostExecute.
                                return null;
                            }
                            output.write(data, 0, count);
                        }
                        output.flush();
                        output.close();
                        inputStream.close();

                        if (action.equals("save")) {
                            // The scan runs asynchronously, and its completion callback does
                            // nothing.
                            MediaScannerConnection.scanFile(GIFsDetailsActivity.this,
                                    new String[]{file.getAbsolutePath()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                        }
                        return "1";
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A part-written file would pass for a saved GIF later.
                        if (output != null) {
                            output.close();
                        }
                        file.delete();
                        return "0";
                    }
                } else {
                    if (action.equals("set")) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    }
                    return "2";
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Both "1" and "2" count as success, so a share reuses a file already on disk.
            if (result.equals("1") || result.equals("2")) {
                switch (action) {
                    case "save":
                        // The file was already on disk, so no download is reported to the server.
                        if (result.equals("2")) {
                            actionHandler.showMessage(rootLayout, getResources().getString(R.string.gif_already_saved));
                        } else {
                            if (actionHandler.isNetworkAvailable()) {
                                // Only a new save is reported; FetchGifDetailsTask with action
                                // "download" updates the download count without bumping the view
                                // count.
                                new FetchGifDetailsTask(
                                        "download", viewPager.getCurrentItem(),
                                        actionHandler.buildRequest("download_gif", 0,
                                                "", "", "", "",
                                                AppConfig.albumList.get(viewPager.getCurrentItem()).getId(),
                                                "", "", "", "", "", "", "")
                                ).execute();
                            }
                            // The saved message shows even without a network, in which case no
                            // download is reported.
                            actionHandler.showMessage(rootLayout, getResources().getString(R.string.gif_saved));
                        }
                        break;
                    // Any action other than "save" takes the share path.
                    default:
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("image/gif");
                        share.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                        share.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.get_more_gif)
                                + "\n" + getString(R.string.app_name)
                                + " - https://play.google.com/store/apps/details?id="
                                + getPackageName());
                        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_wallpaper)));
                        progressDialog.dismiss();
                }
            } else {
                actionHandler.showMessage(rootLayout, getResources().getString(R.string.please_try_again));
            }
            // The task's dialog is closed after either branch.
            progressDialog.dismiss();
        }
    }
}
