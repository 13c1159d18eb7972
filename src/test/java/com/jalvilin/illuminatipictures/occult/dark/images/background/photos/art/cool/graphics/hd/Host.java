/*
 * Sets up what every test shares: one API server read from stubs/apiserver, the app's static API
 * and ads URLs pointed at it, and Picasso's provider registered. Tests call start before building
 * any activity. They then use waitFor to drive the main looper while the app's background requests
 * finish, and tap to send a real touch pair to a list row.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.squareup.picasso.PicassoProvider;

import apiserver.ApiServer;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the API stand-in, the app pointed at it, and waiting on its tasks.
 */
public final class Host {
    /**
     * Static, so the server is started once and reused by every later start call.
     */
    private static ApiServer server;

    public static void start() throws Exception {
        if (server == null) {
            server = ApiServer.start(new File("stubs/apiserver"));
        }
        // Reset on every call, so a test that rewrote apiUrl leaves no trace once start runs
        // again.
        AppConfig.apiUrl = server.baseUrl() + "api.php";
        AppConfig.adsRequestUrl = server.baseUrl() + "request_ads.php?package=";
        // Registers Picasso's provider under the app's authority, so Picasso has a context when
        // the app loads images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.com.squareup.picasso");
    }

    public static ApiServer server() {
        return server;
    }

    /**
     * Runs the main looper until the condition holds; the app's tasks work on other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once. Otherwise each round runs the queued main-thread work and sleeps 10 ms, until the
        // 10-second deadline fails the assertion.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A real tap (down and up) on the list's row at position, as a finger gives it.
     */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // This is null, and the line throws a NullPointerException, if the scroll and idle above
        // left no row laid out at that position.
        View child = list.findViewHolderForAdapterPosition(position).itemView;
        // Finds the centre of the row in the list's coordinates; for example, a row at x 0 with
        // width 200 gives x 100.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms after the press, on the same point and well inside the long-press
        // timeout, so a GestureDetector reads it as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
