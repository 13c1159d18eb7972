/*
 * Hosts the main screen, where the toolbar menu swaps list fragments into one frame and two search
 * views open search screens. showFragment empties the back stack, replaces the frame's fragment
 * and stores its title in a field. The back-stack listener then restores that title whenever the
 * stack empties again. Search queries travel through the static AppConfig.currentQuery rather than
 * the Intent, so the field must be set before the screen starts.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.fragments.CategoriesFragment;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.fragments.FavouriteFragment;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.fragments.WallpaperFragment2;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.EmptyListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ConsentManager;

/**
 * The start: a toolbar whose menu reaches every list and search, and the frame that holds the
 * chosen list. Categories add their wallpapers on the back stack, which back pops.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * This is the title of the top-level list now in the frame. It is kept so it can be put back
     * once fragments pushed above that list are popped.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_main));
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of 0 means the user is back at the top-level list, for example after
                // leaving a category's wallpapers, so that list's title returns.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getSupportActionBar().setTitle(title);
                }
            }
        });
        // On recreation the fragment manager restores the previous fragment itself, and loading
        // Latest again would replace it, so only the first create loads it.
        if (savedInstanceState == null) {
            showWallpapers(0, R.string.latest);
        }
        // The callback only logs, and nothing here waits for the consent result.
        new ConsentManager(this, new EmptyListener() {
            @Override
            public void onEmpty() {
                Log.d("consent", "complete");
            }
        }).requestConsentInfo();
    }

    /**
     * Sort modes of WallpaperFragment2: 0 latest, 1 most viewed, 2 most rated, 3 recent.
     */
    private void showWallpapers(int mode, int titleId) {
        Bundle args = new Bundle();
        args.putInt("pos", mode);
        Fragment fragment = new WallpaperFragment2();
        fragment.setArguments(args);
        showFragment(fragment, titleId);
    }

    private void showFragment(Fragment fragment, int titleId) {
        FragmentManager manager = getSupportFragmentManager();
        // Popping everything first drops any category wallpapers stacked above the old list, so
        // the new list starts on an empty stack.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction().replace(R.id.frame_layout, fragment).commit();
        // The title is set after the pop, so any reset the back-stack listener makes during the
        // pop is overwritten.
        title = getString(titleId);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Both menu items must have a SearchView as their action view, or the cast in bindSearch
        // fails.
        bindSearch(menu.findItem(R.id.menu_search_wall), SearchWallActivity.class);
        bindSearch(menu.findItem(R.id.menu_search_gif), SearchGIFActivity.class);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A submitted query goes to AppConfig.currentQuery, where the search screens read it.
     */
    private void bindSearch(MenuItem item, final Class<?> screen) {
        ((SearchView) item.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is stored before the screen starts, because it travels through this
                // static field and not through the Intent.
                AppConfig.currentQuery = query;
                startActivity(new Intent(MainActivity.this, screen));
                // Returning true marks the submit as handled, so SearchView does not run its own
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling, so nothing
                // reacts until submit.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_latest:
                showWallpapers(0, R.string.latest);
                return true;
            case R.id.menu_most_viewed:
                showWallpapers(1, R.string.most_viewed);
                return true;
            case R.id.menu_most_rated:
                showWallpapers(2, R.string.most_rated);
                return true;
            case R.id.menu_recent:
                showWallpapers(3, R.string.recent);
                return true;
            case R.id.menu_categories:
                showFragment(new CategoriesFragment(), R.string.categories);
                return true;
            case R.id.menu_favourites:
                showFragment(new FavouriteFragment(), R.string.favourites);
                return true;
            case R.id.menu_recommend:
                startActivity(new Intent(this, RecommendActivity.class));
                return true;
        }
        // Items not listed above, such as the system ones, go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
