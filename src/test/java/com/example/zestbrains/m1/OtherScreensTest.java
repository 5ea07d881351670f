package com.example.zestbrains.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.zestbrains.m1.activity.AboutUSActvity;
import com.example.zestbrains.m1.activity.CotactUsActivity;
import com.example.zestbrains.m1.activity.InviteActivity;
import com.example.zestbrains.m1.activity.NavigationBarActvity;
import com.example.zestbrains.m1.activity.RagisterActivity;
import com.example.zestbrains.m1.activity.SplaceActivity;
import com.example.zestbrains.m1.activity.TermConditionActvity;
import com.example.zestbrains.m1.application.M1Application;
import com.example.zestbrains.m1.preference.SessionImage;
import com.example.zestbrains.m1.preference.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

public class OtherScreensTest extends AppTest {
    private static CotactUsActivity contact(String email) {
        CotactUsActivity screen = Robolectric.buildActivity(CotactUsActivity.class).setup().get();
        type(screen, R.id.ti_email, email);
        type(screen, R.id.ti_name, "Ann");
        type(screen, R.id.ti_des, "Hello there");
        click(screen, R.id.btn_send);
        return screen;
    }

    @Test
    public void contactUsSendsTheMessage() {
        int requests = standIn.requests();
        CotactUsActivity screen = contact("");
        assertEquals(screen.getString(R.string.email_error), snackbar(screen));
        screen = contact("ann@");
        assertEquals(screen.getString(R.string.email_invalide), snackbar(screen));
        assertEquals(requests, standIn.requests());

        String email = newEmail();
        CotactUsActivity sent = contact(email);
        await(sent::isFinishing);
        assertEquals("Thank you, your message was sent.", ShadowToast.getTextOfLatestToast());
        Map<String, String> message = standIn.messages().get(standIn.messages().size() - 1);
        assertEquals(email, message.get("email"));
        assertEquals("Hello there", message.get("description"));
    }

    private static String loaded(Activity screen) throws Exception {
        String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).startsWith("<!DOCTYPE html><html lang=\"en\">"));
        }
        return url;
    }

    @Test
    public void aboutAndTermsLoadTheirPagesInTheCurrentLanguage() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUSActvity.class).setup().get();
        assertEquals(standIn.baseUrl() + "user/content/about_us?ws_lang=en", loaded(about));

        storeBackgrounds();
        Activity register = Robolectric.buildActivity(RagisterActivity.class).setup().get();
        click(register, R.id.txt_termcondition);
        assertEquals(TermConditionActvity.class, nextStarted(register));
        Activity terms = Robolectric.buildActivity(TermConditionActvity.class).setup().get();
        assertEquals(standIn.baseUrl() + "user/content/terms_condition?ws_lang=en", loaded(terms));
    }

    @Test
    public void aChosenLanguageIsStoredAppliedAndUsedOnTheNextStart() throws Exception {
        NavigationBarActvity screens = MemberScreensTest.memberScreens(register("Ann", newEmail(), "secret1"));
        click(screens, R.id.setting);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView drawerLabel = screens.findViewById(R.id.invite);
        drawerLabel.setText("");
        Spinner spinner = screens.findViewById(R.id.spinner_language);
        spinner.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("fr", new SessionImage(screens).isLan());
        assertEquals("fr", M1Application.Language);
        assertEquals("fr", screens.getResources().getConfiguration().locale.getLanguage());
        assertEquals(screens.getString(R.string.invite_friend), drawerLabel.getText().toString());

        click(screens, R.id.home);
        click(screens, R.id.setting);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(9, ((Spinner) screens.findViewById(R.id.spinner_language)).getSelectedItemPosition());

        M1Application.Language = "";
        Robolectric.buildActivity(SplaceActivity.class).setup();
        assertEquals("fr", M1Application.Language);
        Activity about = Robolectric.buildActivity(AboutUSActvity.class).setup().get();
        assertEquals(standIn.baseUrl() + "user/content/about_us?ws_lang=fr",
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());

        new SessionImage(screens).logout();
        assertTrue(new SessionManager(screens).isLogin());
        assertEquals("df", new SessionImage(screens).isLan());
    }

    @Test
    public void theInviteScreenSharesContactsAndLogsOut() throws Exception {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.storeUserDetails(register("Ann", newEmail(), "secret1"));
        session.isLogin(true);
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class).setup().get();
        click(screen, R.id.btn_invite);
        assertEquals(Intent.ACTION_SEND, shadowOf(screen).getNextStartedActivity().getAction());
        click(screen, R.id.btn_contact);
        assertEquals(CotactUsActivity.class, nextStarted(screen));
        click(screen, R.id.btn_logout1);
        assertEquals(screen.getString(R.string.logout_msg), MemberScreensTest.answerDialog(DialogInterface.BUTTON_POSITIVE));
        assertFalse(session.isLogin());
        assertEquals(null, session.getUserDetails(false));
        assertEquals("SignUpActivty", nextStarted(screen).getSimpleName());
    }

    @Test
    public void theLocaleReceiverHearsLocaleChanges() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Locale").stream().anyMatch(log -> log.msg.equals("Changed")));
    }
}
