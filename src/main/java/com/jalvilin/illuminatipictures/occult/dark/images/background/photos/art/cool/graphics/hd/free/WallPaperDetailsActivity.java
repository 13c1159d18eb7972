/*
 * Shows AppConfig.photoList as swipeable full-screen pages, starting at the "pos" extra. Every
 * page that becomes current is copied into AppConfig.currentWallpaper and written to DataStore's
 * "recent" table, where viewing a wallpaper again replaces its old row. The set-wallpaper item
 * downloads the current page's image on a background task and saves it as a JPEG in the cache. It
 * then passes the file and its Uri to the next screen through AppConfig.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pages through AppConfig.photoList from the "pos" extra. Each wallpaper shown goes into the
 * local "recent" table, and the set-wallpaper item hands the shown image to SetWallpaperActivity.
 */
public class WallPaperDetailsActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private DataStore dataStore;
    private ActionHandler actionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_details);
        Toolbar toolbar = findViewById(R.id.toolbar_wall_details);
        // An empty title keeps the toolbar free of text, so only the up arrow and the menu show.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dataStore = new DataStore(this);
        actionHandler = new ActionHandler(this);
        viewPager = findViewById(R.id.vp_wall_details);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count comes straight from the shared list each time the pager asks for
                // it.
                return AppConfig.photoList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own view, as returned by instantiateItem, so an
                // identity test is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page is inflated without attaching and then added by hand, because the pager
                // expects instantiateItem to add the page to the container itself.
                View page = getLayoutInflater().inflate(R.layout.layout_vp_wall, container, false);
                ImageView image = page.findViewById(R.id.iv_wall_details);
                Picasso.get().load(imageUrl(position)).into(image);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        int position = getIntent().getIntExtra("pos", 0);
        // The listener is attached only after this jump, so it never sees the first page, and the
        // explicit showWallpaper call records that page instead.
        viewPager.setCurrentItem(position);
        showWallpaper(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showWallpaper(position);
            }
        });
    }

    /**
     * Builds the full image address for a page from the Wallpaper's image field, using
     * ActionHandler.buildImageUrl.
     */
    private String imageUrl(int position) {
        return actionHandler.buildImageUrl(AppConfig.photoList.get(position).getImage(), "");
    }

    private void showWallpaper(int position) {
        // currentWallpaper is kept current for other screens. Every selection also writes the
        // wallpaper into "recent", and DataStore's replace-on-conflict insert moves a re-viewed
        // one to the newest row.
        AppConfig.currentWallpaper = AppConfig.photoList.get(position);
        dataStore.addWallpaper(AppConfig.currentWallpaper, "recent");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wallpaper, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_setwall:
                new SaveImageTask().execute(imageUrl(viewPager.getCurrentItem()));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the image to a file in the app's cache, then opens the cropper on it.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveImageTask extends AsyncTask<String, Void, File> {
        @Override
        protected File doInBackground(String... urls) {
            try {
                // Picasso's get() loads synchronously, which is why this runs in doInBackground
                // and not on the main thread.
                Bitmap bitmap = Picasso.get().load(urls[0]).get();
                // The file name is fixed, so each save overwrites the previous file in the cache
                // directory.
                File file = new File(getCacheDir(), "wallpaper.jpg");
                FileOutputStream output = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.close();
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while loading or writing ends here, and the null tells onPostExecute
                // to show a retry message instead of opening the next screen.
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (file == null) {
                actionHandler.showMessage(viewPager, getString(R.string.please_try_again));
                return;
            }
            // Both fields are set before the next screen starts, because they are how the saved
            // image reaches it.
            AppConfig.imageFile = file;
            AppConfig.imageUri = Uri.fromFile(file);
            startActivity(new Intent(WallPaperDetailsActivity.this, SetWallpaperActivity.class));
        }
    }
}
