/*
 * Lets the user crop the image at AppConfig.imageUri and set it as the home wallpaper, the lock
 * wallpaper or both. The floating button opens a bottom sheet, and each of its three choices
 * closes it and starts a SetWallpaperTask with "home", "lock" or "all". On the UI thread, the
 * task's onPreExecute takes the crop, scales and centre-crops it to the real screen size, and on
 * API 19 and below pads it onto a canvas of the suggested wallpaper size. doInBackground hands the
 * bitmap to WallpaperManager, and onPostExecute shows a toast and closes the activity.
 * croppedBitmap, screenWidth and screenHeight are written by onPreExecute and read later by
 * doInBackground.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Method;

public class SetWallpaperActivity extends AppCompatActivity {


    ActionHandler helper;
    /**
     * Stays null when the crop view has no image to give.
     */
    Bitmap croppedBitmap;
    CropImageView cropView;
    FloatingActionButton setButton;
    BottomSheetDialog optionsSheet;
    ProgressDialog progressDialog;
    /**
     * Real display size in pixels, measured in onPreExecute and reused as the desired wallpaper
     * dimensions.
     */
    int screenWidth, screenHeight;

    private void showProgress() {

        // The dialog is created once and reused. It can't be cancelled, so it stays up until
        // hideProgress runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    private void hideProgress() {

        // Does nothing if the dialog was never created or is already hidden, so both onDestroy and
        // showResult can call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    public void showSetOptions() {

        // Each call inflates a new sheet and replaces optionsSheet.
        View sheetView = getLayoutInflater().inflate(R.layout.layout_set_wall_op, null);

        optionsSheet = new BottomSheetDialog(this);

        optionsSheet.setContentView(sheetView);
        // Clearing the container's background lets the inflated layout's own background and shape
        // show.
        optionsSheet.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        optionsSheet.show();

        TextView homeText = (TextView) optionsSheet.findViewById(R.id.tv_set_home);
        TextView lockText = (TextView) optionsSheet.findViewById(R.id.tv_set_lock);
        TextView homeLockText = (TextView) optionsSheet.findViewById(R.id.tv_set_all);

        homeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet is closed before the task starts. The option string then picks the
                // wallpaper target in doInBackground.
                if (optionsSheet != null && optionsSheet.isShowing()) {
                    optionsSheet.dismiss();
                }

                new SetWallpaperTask().execute("home");

            }
        });

        lockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (optionsSheet != null && optionsSheet.isShowing()) {
                    optionsSheet.dismiss();
                }

                new SetWallpaperTask().execute("lock");

            }
        });

        homeLockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (optionsSheet != null && optionsSheet.isShowing()) {
                    optionsSheet.dismiss();
                }

                new SetWallpaperTask().execute("all");

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setwallpaper);

        this.helper = new ActionHandler(this);

        helper.applyStatusBar(getWindow());
        helper.applyNavigationBar(getWindow());


        ImageView backImage = (ImageView) findViewById(R.id.iv_back_crop);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes the screen without setting anything.
                finish();
            }
        });

        cropView = (CropImageView) findViewById(R.id.iv_crop);
        setButton = (FloatingActionButton) findViewById(R.id.button_setwallpaper);

        // Loading is asynchronous. Pressing set before it finishes can give a null crop, which
        // skips the resizing, and doInBackground then reports a failure without setting anything.
        cropView.setImageUriAsync(AppConfig.imageUri);


        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetOptions();
            }
        });

    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, because a dialog still showing on a
        // destroyed activity leaks its window.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private class SetWallpaperTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            showProgress();

            // This runs on the UI thread, before doInBackground, because it reads the crop view
            // and the window manager.
            croppedBitmap = cropView.getCroppedImage();

            // With no crop the spinner stays up; doInBackground then returns "0" and showResult
            // hides it.
            if (croppedBitmap == null)
                return;

            int pw = croppedBitmap.getWidth();
            int ph = croppedBitmap.getHeight();

            // App-area size, used only by the padding test for older releases below.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // width and height of the "virtual screen"
            int vw = metrics.widthPixels;
            int vh = metrics.heightPixels;

            WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());
            // Suggested wallpaper size. It is 0 or less when there is no preference, a case the
            // padding test excludes.
            int hintWidth = manager.getDesiredMinimumWidth();
            int hintHeight = manager.getDesiredMinimumHeight();


            final Display display = getWindowManager().getDefaultDisplay();

            // For API level >= 17
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final DisplayMetrics realMetrics = new DisplayMetrics();
                // getRealMetrics includes the system bars, so this is the full panel size.
                display.getRealMetrics(realMetrics);

                screenWidth = realMetrics.widthPixels;
                screenHeight = realMetrics.heightPixels;

                // For API level >= 14 and API level < 17
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Method mGetRawH, mGetRawW;

                try {
                    // On API 14 to 16 the raw size comes from getRawHeight and getRawWidth by
                    // reflection, and any exception falls back to getWidth and getHeight.
                    mGetRawH = Display.class.getMethod("getRawHeight");
                    mGetRawW = Display.class.getMethod("getRawWidth");

                    screenWidth = (Integer) mGetRawW.invoke(display);
                    screenHeight = (Integer) mGetRawH.invoke(display);
                } catch (Exception e) {
                    screenWidth = display.getWidth();
                    screenHeight = display.getHeight();
                }
            } else {
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
            }

            // if the image is smaller than the screen in full screen, or
            // if the image is larger than the screen in actual size
            // => resize the image to fit the screen
            if (pw < screenWidth || ph < screenHeight ||
                    pw > screenWidth && ph > screenHeight) {
                // Scaling by the larger ratio makes the image cover the screen in both directions.
                // Example: a 1080x1920 screen and a 1000x1000 crop give ratios 1.08 and 1.92, so
                // the height is fitted and w = 1000/(1000/1920) = 1920, giving 1920x1920. A crop
                // with equal width and more height, or equal height and more width, skips this
                // block and keeps its size.
                float widthRatio = (float) screenWidth / (float) pw;
                float heightRatio = (float) screenHeight / (float) ph;

                if (widthRatio > heightRatio) {
                    // width needs the larger scale: fit the width
                    int w = screenWidth;
                    int h = (int) ((float) ph / ((float) pw / screenWidth));
                    croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, w, h, false);
                } else {
                    // height needs the larger scale: fit the height
                    int h = screenHeight;
                    int w = (int) ((float) pw / ((float) ph / screenHeight));
                    croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, w, h, false);
                }

                // Cuts a screen-sized window from the centre: in the example x = 960 - 540 = 420
                // and y = 0, leaving 1080x1920.
                croppedBitmap = Bitmap.createBitmap(croppedBitmap, croppedBitmap.getWidth() / 2 - screenWidth / 2, croppedBitmap.getHeight() / 2 - screenHeight / 2, screenWidth, screenHeight);
            }


            // On older devices, center the image on a canvas of the
            // suggested wallpaper size
            if ((hintWidth <= vw || hintHeight <= vh) && hintWidth > 0 && hintHeight > 0
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // The canvas is as wide as the larger hint and as tall as the height hint, so
                // hints of 2160x1920 give a 2160x1920 canvas.
                int w, h;
                if (hintWidth < hintHeight)
                    w = hintHeight;
                else
                    w = hintWidth;

                h = hintHeight;

                // A blank ARGB_8888 bitmap is copied onto a fresh one, and the crop is drawn
                // centred on it. A 1080x1920 crop on 2160x1920 lands at x = 540, leaving
                // transparent margins, while a crop larger than the canvas gets negative offsets
                // and loses its edges.
                Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Bitmap bitmap = Bitmap.createBitmap(output.getWidth(), output.getHeight(), output.getConfig());
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(output, new Matrix(), null);
                canvas.drawBitmap(croppedBitmap, bitmap.getWidth() / 2 - croppedBitmap.getWidth() / 2, bitmap.getHeight() / 2 - croppedBitmap.getHeight() / 2, null);
                croppedBitmap = bitmap;
            }

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... options) {

            WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());

            // Matches the early return in onPreExecute when there was no crop.
            if (croppedBitmap == null)
                return "0";

            try {

                // One offset step per axis and the measured screen size are set as the desired
                // dimensions before the bitmap is applied.
                manager.setWallpaperOffsetSteps(1, 1);
                manager.suggestDesiredDimensions(screenWidth, screenHeight);

                // From API 24 the option chooses the target: FLAG_SYSTEM for "home", FLAG_LOCK for
                // "lock", and the flagless call for "all". Older releases use the flagless call
                // for every option.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    switch (options[0]) {

                        case "home":
                            // A null crop hint uses the whole bitmap, and true allows it to be
                            // backed up.
                            manager.setBitmap(croppedBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                            break;

                        case "lock":
                            manager.setBitmap(croppedBitmap, null, true, WallpaperManager.FLAG_LOCK);
                            break;

                        case "all":
                            manager.setBitmap(croppedBitmap);
                            break;
                        default:
                            break;
                    }
                } else {
                    manager.setBitmap(croppedBitmap);
                }

                return "1";

            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }


        }

        protected void showResult(String result) {

            // isDestroyed only exists from API 17, so older releases check isFinishing instead.
            // Either way, an activity that is going away gets no toast and no second finish.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (isFinishing())
                    return;
            } else {
                if (isDestroyed())
                    return;
            }

            hideProgress();

            // "1" shows the success text and anything else the error text; the activity closes in
            // both cases.
            Toast.makeText(SetWallpaperActivity.this, result.equals("1") ? getString(R.string.wallpaper_set) : getString(R.string.err_set_wall), Toast.LENGTH_SHORT).show();

            finish();

            super.onPostExecute(result);
        }


        @Override
        protected void onPostExecute(String result) {
            // Hands the result to showResult.
            showResult(result);
        }
    }
}
