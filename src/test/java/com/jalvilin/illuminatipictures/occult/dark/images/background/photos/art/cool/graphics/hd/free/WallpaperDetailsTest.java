/*
 * Robolectric test of the set-wallpaper flow. It loads a page of wallpapers into
 * AppConfig.photoList, opens the details screen at position 2 and asks it to set the wallpaper. It
 * then drives the SetWallpaperActivity that the details screen starts, through the crop view and
 * the home option. State passes between the screens through the static AppConfig fields
 * currentWallpaper, imageFile and imageUri, which tearDown clears. A second run of the setter,
 * with an image file that does not exist, checks the failure toast.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.Host;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.WallpaperListListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Wallpaper;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks.WallpaperListTask;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        AppConfig.photoList.clear();
        AppConfig.currentWallpaper = null;
        AppConfig.imageFile = null;
        AppConfig.imageUri = null;
    }

    @Test
    public void showsWallpaperAndSetsItAsHomeWallpaper() throws Exception {
        // The listener, not an activity, fills photoList here, so the details screen can later
        // find the wallpaper by pos without MainActivity running.
        new WallpaperListTask(new WallpaperListListener() {
            @Override
            public void onLoaded(String error, String message, String count, ArrayList<Wallpaper> wallList) {
                AppConfig.photoList.addAll(wallList);
            }

            @Override
            public void onEmpty() {
            }
        }, new ActionHandler(context).buildRequest("get_latest", 1, "", "", "", "", "", "", "", "", "", "", "", "")).execute();
        // Ten wallpapers is one full page; index 2 below must fall within it.
        Host.waitFor(() -> AppConfig.photoList.size() == 10);
        Wallpaper shown = AppConfig.photoList.get(2);

        ActivityController<WallPaperDetailsActivity> controller = Robolectric.buildActivity(WallPaperDetailsActivity.class,
                new Intent(context, WallPaperDetailsActivity.class).putExtra("pos", 2)).setup();
        WallPaperDetailsActivity details = controller.get();
        // assertSame checks that the details screen stores the very list element, not a copy.
        assertSame(shown, AppConfig.currentWallpaper);
        // Opening the screen records the wallpaper as the newest recent entry, which is read back
        // here with a limit of 5.
        assertEquals(shown.getId(), new DataStore(context).getRecentWallpapers("", "", "5").get(0).getId());

        shadowOf(details).clickMenuItem(R.id.menu_setwall);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it; the image file checks run only after this wait.
        Host.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertTrue(AppConfig.imageFile.exists());
        assertEquals(Uri.fromFile(AppConfig.imageFile), AppConfig.imageUri);
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(SetWallpaperActivity.class.getName(), next.getComponent().getClassName());

        SetWallpaperActivity setter = Robolectric.buildActivity(SetWallpaperActivity.class, next).setup().get();
        CropImageView cropper = setter.findViewById(R.id.iv_crop);
        // Setting the wallpaper before the crop view has an image would take the failure path that
        // is tested at the end.
        Host.waitFor(() -> cropper.getCroppedImage() != null);
        setter.findViewById(R.id.button_setwallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set_home).performClick();
        // The setter finishes itself after setting, so isFinishing marks completion on both the
        // success path and the failure path.
        Host.waitFor(setter::isFinishing);
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(setter.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();

        // an image that never loads leaves no crop, and setting it fails
        AppConfig.imageUri = Uri.fromFile(new File(context.getCacheDir(), "missing.png"));
        // Reuses the same intent; only AppConfig.imageUri has changed, so the setter reads its
        // image from AppConfig rather than from the intent.
        SetWallpaperActivity unloaded = Robolectric.buildActivity(SetWallpaperActivity.class, next).setup().get();
        unloaded.findViewById(R.id.button_setwallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set_home).performClick();
        Host.waitFor(unloaded::isFinishing);
        assertEquals(unloaded.getString(R.string.err_set_wall), ShadowToast.getTextOfLatestToast());
    }
}
