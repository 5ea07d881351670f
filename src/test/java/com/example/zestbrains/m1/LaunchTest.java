/*
 * Checks that the launcher activity is the splash screen, and that after its delay it opens
 * sign-up for a visitor and the member screens for a stored login.
 */
package com.example.zestbrains.m1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.zestbrains.m1.activity.NavigationBarActvity;
import com.example.zestbrains.m1.activity.SignUpActivty;
import com.example.zestbrains.m1.activity.SplaceActivity;
import com.example.zestbrains.m1.preference.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LaunchTest extends AppTest {
    private Class<?> launchAndWait() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class comes from the manifest's launch intent, so the manifest entry is
        // checked along with the screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        assertEquals(SplaceActivity.class, launcher);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Nothing may start by 2.9 s and the next screen must have started by 3.0 s, pinning the
        // delay between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return nextStarted(splash);
    }

    @Test
    public void splashOpensSignUpWhenNoOneIsLoggedIn() throws Exception {
        assertEquals(SignUpActivty.class, launchAndWait());
    }

    @Test
    public void splashOpensTheMemberScreensWhenLoggedIn() throws Exception {
        // Only the login flag is set; no member details are stored.
        new SessionManager(RuntimeEnvironment.getApplication()).isLogin(true);
        assertEquals(NavigationBarActvity.class, launchAndWait());
    }
}
