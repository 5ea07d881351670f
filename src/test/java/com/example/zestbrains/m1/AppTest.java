/*
 * Base for the Robolectric tests: one local API server for the whole run, a reset of the app's
 * static state before each test, and helpers that type, click, wait for replies and read snackbars
 * and started activities. Replies arrive on other threads and reach the screens only when the main
 * looper is idled, so every helper that acts on the UI idles it.
 */
package com.example.zestbrains.m1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brisanex.employee.restapi.ApiInitialize;
import com.example.zestbrains.m1.activity.BaseActivity;
import com.example.zestbrains.m1.application.M1Application;
import com.example.zestbrains.m1.model.BgModel;
import com.example.zestbrains.m1.model.Data;
import com.example.zestbrains.m1.model.UserModel;
import com.example.zestbrains.m1.preference.SessionImage;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** Starts the API stand-in on a free loopback port, points the app at it and resets the app's statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so the server started for the first test is reused by every later test in the same
     * JVM.
     */
    protected static ApiStandIn standIn;

    @Before
    public void setUpApp() throws IOException {
        // Port 0 lets the system choose a free port; the onem.baseurl property hands its address
        // to the app before any screen is built.
        if (standIn == null) {
            standIn = ApiStandIn.start(0);
            System.setProperty("onem.baseurl", standIn.baseUrl());
        }
        // The app holds members, backgrounds, language and counters in statics that outlive an
        // activity, so each test starts them empty.
        M1Application.user = null;
        M1Application.interest = null;
        M1Application.model = null;
        M1Application.Language = "";
        M1Application.Count = 0;
        BaseActivity.Count = 0;
        Robolectric.setupContentProvider(PicassoProvider.class, "com.example.zestbrains.m1.com.squareup.picasso");
    }

    /** A new member's address. */
    protected static String newEmail() {
        // nanoTime makes every address new, so repeated runs never meet the server's taken-address
        // refusal.
        return "member" + System.nanoTime() + "@example.com";
    }

    /** Registers a member at the stand-in through the app's own API interface. */
    protected static UserModel register(String nickName, String email, String password) throws IOException {
        // execute() runs the call on the test thread, so the member exists before the test goes
        // on.
        return ApiInitialize.initializes().register(nickName, email, password, "Android", "", "en").execute().body().mData;
    }

    /** Stores the background screens as the landing screen does. */
    protected static void storeBackgrounds() {
        // Saved both in SessionImage and in M1Application.model, with status 200 and three image
        // URLs on this server.
        BgModel backgrounds = new BgModel();
        backgrounds.status = 200;
        backgrounds.data = new Data();
        backgrounds.data.login = standIn.baseUrl() + "image/login.png";
        backgrounds.data.signUp = standIn.baseUrl() + "image/sign_up.png";
        backgrounds.data.home = standIn.baseUrl() + "image/home.png";
        new SessionImage(RuntimeEnvironment.getApplication()).storeUserDetails(backgrounds);
        M1Application.model = backgrounds;
    }

    /** Runs the main looper until the condition holds: the replies come on OkHttp's threads. */
    protected static void await(BooleanSupplier condition) {
        // Polls every 10 ms for up to ten seconds, idling the main looper before each check so
        // posted callbacks run.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start,
        // or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    /** The text of the newest snackbar in the activity's window, or null. */
    protected static String snackbar(Activity activity) {
        // Half a second lets the snackbar add its view to the window before the tree is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return lastSnackbar(activity.getWindow().getDecorView());
    }

    private static String lastSnackbar(View view) {
        String found = null;
        // Depth-first over the whole tree; a later match replaces an earlier one, so the last
        // snackbar in view order wins.
        if (view.getId() == android.support.design.R.id.snackbar_text) found = ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = lastSnackbar(((ViewGroup) view).getChildAt(i));
                if (child != null) found = child;
            }
        }
        return found;
    }
}
