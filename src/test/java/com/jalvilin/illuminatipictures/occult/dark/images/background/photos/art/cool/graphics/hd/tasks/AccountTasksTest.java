/*
 * Robolectric tests for the account tasks: logging in with UserTask and UserLoginTask, and sending
 * a report with StatusTask. Every listener appends its callback values to one shared result list.
 * await blocks until that list has values, then hands back a copy and clears it, so each task must
 * be awaited before the next one starts.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.Host;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ResultListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.StringListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AccountTasksTest {
    private final List<String> result = new ArrayList<>();
    private final StringListener statusListener = new StringListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(String error, String message, String count) {
            result.addAll(Arrays.asList(error, message, count));
        }
    };

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() throws Exception {
        AppConfig.currentUser = null;
        // Host.start runs after each test as well as before it; the status test leaves
        // AppConfig.apiUrl pointing at an image path, and nothing else in this class sets it back.
        Host.start();
    }

    /**
     * Only the method, email and password vary; the other positional fields are fixed for every
     * call, so the same body serves both login and report requests.
     */
    private static RequestBody request(String method, String email, String password) {
        return new ActionHandler(RuntimeEnvironment.getApplication()).buildRequest(method, 0, "", "", "",
                "Broken image", "3", "", "", email, password, "", "1", "wallpaper");
    }

    private List<String> await() throws Exception {
        Host.waitFor(() -> !result.isEmpty());
        List<String> got = new ArrayList<>(result);
        result.clear();
        return got;
    }

    @Test
    public void signInTasksReportAndSetTheUser() throws Exception {
        ResultListener listener = new ResultListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String error, String message, String count, String countTotal, String countPtotal) {
                result.addAll(Arrays.asList(error, message, count, countTotal, countPtotal));
            }
        };
        new UserTask(listener, request("user_login", "alice@example.com", "alice123")).execute();
        // UserTask gives five values. On success the last two are filled; on a wrong password the
        // third holds the message and the last two are empty. The first value is 1 both times.
        assertEquals(Arrays.asList("1", "1", "", "1", "Alice Example"), await());
        new UserTask(listener, request("user_login", "alice@example.com", "wrong")).execute();
        assertEquals(Arrays.asList("1", "0", "Wrong email or password", "", ""), await());
        new UserLoginTask(statusListener, request("user_login", "alice@example.com", "alice123")).execute();
        assertEquals(Arrays.asList("1", "1", ""), await());
        // UserLoginTask reports three values and also sets AppConfig.currentUser, which tearDown
        // clears.
        assertEquals("1", AppConfig.currentUser.getId());
    }

    @Test
    public void statusTaskDeliversReportStatusOrFailsOnNonJson() throws Exception {
        new StatusTask(statusListener, request("user_report", "", "")).execute();
        assertEquals(Arrays.asList("1", "1", "Report sent"), await());
        // Pointing apiUrl at an image makes the reply non-JSON; StatusTask then still reports,
        // giving 0, 0 and an empty message.
        AppConfig.apiUrl = AppConfig.apiUrl.replace("api.php", "images/red_circle.png");
        new StatusTask(statusListener, request("user_report", "", "")).execute();
        assertEquals(Arrays.asList("0", "0", ""), await());
    }
}
