/*
 * Robolectric tests of the account screens (landing, registration, login, forgotten and reset
 * password) running against the local server that AppTest keeps in standIn. Each test types into
 * real fields and clicks real buttons, then waits with await for replies, which arrive off the
 * main thread. Outcomes are read from the session store, toasts, snackbars and the intents of
 * started activities. Checks that must block a request compare standIn.requests() before and
 * after. fillRegistration, logIn and reset each open a fresh screen, so one test can try several
 * inputs in a row.
 */
package com.example.zestbrains.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import brisanex.employee.restapi.ApiInitialize;
import brisanex.employee.restapi.ApiRequest;
import com.example.zestbrains.m1.activity.ForgotPasswordActiivity;
import com.example.zestbrains.m1.activity.LoginActivity;
import com.example.zestbrains.m1.activity.NavigationBarActvity;
import com.example.zestbrains.m1.activity.RagisterActivity;
import com.example.zestbrains.m1.activity.ResetPasswordActivity;
import com.example.zestbrains.m1.activity.SignUpActivty;
import com.example.zestbrains.m1.application.M1Application;
import com.example.zestbrains.m1.model.UserModel;
import com.example.zestbrains.m1.preference.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import java.time.Duration;

public class AccountScreensTest extends AppTest {
    private static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the activity through resume, then moves the main looper's clock on two seconds so
     * work the screen posts with a delay has run before the test touches it.
     */
    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void landingFetchesTheBackgroundsThenShowsItsButtons() throws Exception {
        // Built directly instead of through start, so the buttons can be seen still hidden before
        // the clock moves.
        SignUpActivty landing = Robolectric.buildActivity(SignUpActivty.class).setup().get();
        // The landing screen asks for the backgrounds on creation; AppTest clears model before
        // each test, so non-null means this reply arrived.
        await(() -> M1Application.model != null);
        assertEquals(standIn.baseUrl() + "image/login.png", M1Application.model.data.login);
        View buttons = landing.findViewById(R.id.layout);
        assertEquals(View.GONE, buttons.getVisibility());
        // The buttons appear only once two seconds have passed on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, buttons.getVisibility());
        click(landing, R.id.layout_login);
        // nextStarted removes the intent it reads, so the next check sees only the sign-up click.
        assertEquals(LoginActivity.class, nextStarted(landing));
        click(landing, R.id.btn_signup);
        assertEquals(RagisterActivity.class, nextStarted(landing));
    }

    /**
     * Stores backgrounds first so the screen starts with the data a visit to the landing screen
     * would have saved, then submits the form once.
     */
    private static RagisterActivity fillRegistration(String nickName, String email, String password, boolean terms) {
        storeBackgrounds();
        RagisterActivity screen = start(RagisterActivity.class);
        type(screen, R.id.ti_nickname, nickName);
        type(screen, R.id.ti_email, email);
        type(screen, R.id.ti_password, password);
        ((CheckBox) screen.findViewById(R.id.chk_term)).setChecked(terms);
        click(screen, R.id.btn_signup);
        return screen;
    }

    @Test
    public void registeringLogsTheNewMemberIn() throws Exception {
        String email = newEmail();
        RagisterActivity screen = fillRegistration("Ann", email, "secret1", true);
        // The screen finishes itself after handling the reply, so isFinishing marks the end of the
        // round trip.
        await(screen::isFinishing);
        assertEquals(NavigationBarActvity.class, nextStarted(screen));
        assertTrue(session().isLogin());
        UserModel member = session().getUserDetails(false);
        assertEquals(email, member.email);
        assertEquals("Ann", member.firstName);
        // A new member's process is "0"; MemberScreensTest sees it turn to "1" once interests are
        // sent.
        assertEquals("0", member.process);
    }

    @Test
    public void aTakenEmailIsRefusedAndTheButtonComesBack() throws Exception {
        String email = newEmail();
        // Registered straight through the API first, so the screen's request meets an address
        // already taken.
        register("Ann", email, "secret1");
        RagisterActivity screen = fillRegistration("Bob", email, "secret2", true);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This e-mail is already registered.", ShadowToast.getTextOfLatestToast());
        // After the refusal, the sign-up button must be usable again and no login stored.
        assertTrue(screen.findViewById(R.id.btn_signup).isEnabled());
        assertFalse(session().isLogin());
    }

    @Test
    public void registrationIsCheckedFieldByFieldBeforeSending() {
        // Each row gives nickname, e-mail, password and the expected string resource name. Each
        // row breaks one rule while the earlier fields pass, and the terms box is ticked on every
        // row but the last.
        String[][] cases = {
                {"", "a@example.com", "secret1", "nickname_error"},
                {"Ann", "", "secret1", "email_error"},
                {"Ann", "not-an-address", "secret1", "email_invalide"},
                {"Ann", "a@example.com", "", "password_error"},
                {"Ann", "a@example.com", "12345", "password_validation_error"},
                {"Ann", "a@example.com", "secret1", "term_and_condition_error"},
        };
        // No row may reach the server, so the request count must not change across the loop.
        int requests = standIn.requests();
        for (String[] c : cases) {
            RagisterActivity screen = fillRegistration(c[0], c[1], c[2], !c[3].startsWith("term"));
            // Looks the message up by resource name, so the table holds names rather than R.string
            // ids.
            int message = screen.getResources().getIdentifier(c[3], "string", screen.getPackageName());
            assertEquals(screen.getString(message), snackbar(screen));
        }
        assertEquals(requests, standIn.requests());
    }

    private static LoginActivity logIn(String email, String password) {
        storeBackgrounds();
        LoginActivity screen = start(LoginActivity.class);
        type(screen, R.id.ti_email, email);
        type(screen, R.id.ti_password, password);
        click(screen, R.id.btn_login);
        return screen;
    }

    @Test
    public void loginStoresTheMemberAndOpensTheMemberScreens() throws Exception {
        String email = newEmail();
        register("Ann", email, "secret1");
        LoginActivity screen = logIn(email, "secret1");
        await(() -> session().isLogin());
        assertEquals(NavigationBarActvity.class, nextStarted(screen));
        assertEquals(email, session().getUserDetails(false).email);
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        String email = newEmail();
        register("Ann", email, "secret1");
        logIn(email, "secret2");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the error text the server put in its error body, shown by ApiRequest.
        assertEquals("Wrong password.", ShadowToast.getTextOfLatestToast());
        assertFalse(session().isLogin());
    }

    @Test
    public void loginIsCheckedBeforeSendingAndThePasswordCanBeShown() {
        int requests = standIn.requests();
        LoginActivity screen = logIn("", "secret1");
        assertEquals(screen.getString(R.string.email_error), snackbar(screen));
        screen = logIn("not-an-address", "secret1");
        assertEquals(screen.getString(R.string.email_invalide), snackbar(screen));
        screen = logIn("a@example.com", "");
        assertEquals(screen.getString(R.string.password_error), snackbar(screen));
        // None of the three invalid logins may have sent a request.
        assertEquals(requests, standIn.requests());

        // One show_pwd view flips the field between masked and plain and its own label between
        // show and hide; two clicks restore the start.
        EditText password = screen.findViewById(R.id.ti_password);
        TextView toggle = screen.findViewById(R.id.show_pwd);
        click(screen, R.id.show_pwd);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(screen.getString(R.string.hide), toggle.getText().toString());
        click(screen, R.id.show_pwd);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(screen.getString(R.string.show), toggle.getText().toString());
    }

    /**
     * Opens a fresh reset screen and submits the code, new password and confirmation; the code is
     * typed into ti_nickname.
     */
    private static ResetPasswordActivity reset(String code, String password, String confirmation) {
        ResetPasswordActivity screen = start(ResetPasswordActivity.class);
        type(screen, R.id.ti_nickname, code);
        type(screen, R.id.ti_newpassword, password);
        type(screen, R.id.ti_confirmpassword, confirmation);
        click(screen, R.id.btn_signup);
        return screen;
    }

    @Test
    public void aForgottenPasswordIsResetWithTheEmailedCode() throws Exception {
        String email = newEmail();
        register("Ann", email, "secret1");
        ForgotPasswordActiivity forgot = start(ForgotPasswordActiivity.class);
        type(forgot, R.id.ti_email, email);
        click(forgot, R.id.btn_send);
        // The forgot reply arrives off the main thread, so wait until it has started the next
        // screen.
        await(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        assertEquals(ResetPasswordActivity.class, nextStarted(forgot));

        // codeFor returns the code standIn issued for this address, as the member would read it
        // from the e-mail.
        ResetPasswordActivity screen = reset(standIn.codeFor(email), "newpass1", "newpass1");
        await(screen::isFinishing);
        assertEquals(LoginActivity.class, nextStarted(screen));
        assertEquals("Your password was reset.", ShadowToast.getTextOfLatestToast());

        // Afterwards the old password must fail and the new one succeed, each through a fresh
        // login screen.
        logIn(email, "secret1");
        await(() -> "Wrong password.".equals(ShadowToast.getTextOfLatestToast()));
        logIn(email, "newpass1");
        await(() -> session().isLogin());
    }

    @Test
    public void aWrongCodeOrABadNewPasswordIsRefused() {
        // A code the server refuses leaves the screen open and toasts the server's message.
        ResetPasswordActivity screen = reset("000000x", "newpass1", "newpass1");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The code is wrong or was already used.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        int requests = standIn.requests();
        // A confirmation that differs and a new password that is too short are both stopped before
        // sending.
        screen = reset("123456", "newpass1", "newpass2");
        assertEquals(screen.getString(R.string.password_mitch), snackbar(screen));
        screen = reset("123456", "new1", "new1");
        assertEquals(screen.getString(R.string.password_validation_error), snackbar(screen));
        assertEquals(requests, standIn.requests());
    }

    @Test
    public void withoutANetworkNothingIsSent() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, NetworkUtils reports offline, so the landing screen shows
        // network_error instead of requesting the backgrounds.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int requests = standIn.requests();
        SignUpActivty landing = Robolectric.buildActivity(SignUpActivty.class).setup().get();
        assertEquals(landing.getString(R.string.network_error), snackbar(landing));
        assertNull(M1Application.model);
        assertEquals(requests, standIn.requests());
    }

    @Test
    public void aRequestThatCannotConnectShowsWhyAndClosesItsDialog() throws Exception {
        int closedPort;
        // Binds a free loopback port and closes it at once, leaving a port number with nothing
        // listening, so connecting is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Activity screen = Robolectric.buildActivity(ForgotPasswordActiivity.class).setup().get();
        // Builds a request by hand with type 100 and a listener that fails the test if any reply
        // reaches it.
        new ApiRequest<>(screen, ApiInitialize.initialize("http://127.0.0.1:" + closedPort + "/").forgot_password("a@example.com", "en"),
                100, true, response -> fail("no reply expected"));
        // ApiRequest's dialog is showing as soon as the constructor returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // onFailure toasts the exception message, which names the refused port, and closes the
        // dialog first.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(":" + closedPort));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
