/*
 * Robolectric tests of what a logged-in member sees in NavigationBarActvity: gender and age, the
 * interest grid, the membership confirmation and the drawer. memberScreens stores a member in the
 * session and opens the activity, and shown reads back which fragment that member's fields lead to
 * first. Members are registered at the local server first so requests with their token are
 * accepted; interests can swap the token to make the server refuse.
 */
package com.example.zestbrains.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.example.zestbrains.m1.activity.NavigationBarActvity;
import com.example.zestbrains.m1.application.M1Application;
import com.example.zestbrains.m1.fragment.ConfirmFragment;
import com.example.zestbrains.m1.fragment.GendarFragment;
import com.example.zestbrains.m1.fragment.HomeFragment;
import com.example.zestbrains.m1.model.UserModel;
import com.example.zestbrains.m1.preference.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MemberScreensTest extends AppTest {
    /** A member registered at the stand-in, logged in, and the member screens opened. */
    static NavigationBarActvity memberScreens(UserModel member) {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // Details and the login flag are stored before the activity is built, so the activity
        // finds them when it opens.
        session.storeUserDetails(member);
        session.isLogin(true);
        NavigationBarActvity screens = Robolectric.buildActivity(NavigationBarActvity.class).setup().get();
        // One second on the main looper lets the first fragment settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screens;
    }

    static Fragment shown(NavigationBarActvity screens) {
        return screens.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void genderAndAgeAreAskedThenTheInterestsOpen() throws Exception {
        NavigationBarActvity screens = memberScreens(register("Ann", newEmail(), "secret1"));
        assertTrue(shown(screens) instanceof GendarFragment);
        assertEquals("Ann", text(screens.getWindow().getDecorView(), R.id.username_txt));
        View male = screens.findViewById(R.id.img_male_select), female = screens.findViewById(R.id.img_female_select);

        // Next with no gender chosen is refused with a snackbar, and the fragment stays.
        click(screens, R.id.btn_next);
        assertEquals(screens.getString(R.string.please_select_gender), snackbar(screens));
        assertTrue(shown(screens) instanceof GendarFragment);

        // Choosing one gender hides the other's tick, so the last choice, female, is what gets
        // saved.
        click(screens, R.id.layout_male);
        assertEquals(View.VISIBLE, male.getVisibility());
        assertEquals(View.INVISIBLE, female.getVisibility());
        click(screens, R.id.layout_famale);
        assertEquals(View.INVISIBLE, male.getVisibility());
        assertEquals(View.VISIBLE, female.getVisibility());

        RecyclerView picker = screens.findViewById(R.id.rv_horizontal_picker);
        // 63 ages starting at 18, so the last is 80.
        assertEquals(63, picker.getAdapter().getItemCount());
        assertEquals("18", text(picker.getChildAt(0), R.id.tv_item));
        int itemWidth = picker.getChildAt(0).getWidth();
        // Five item widths move the middle from 18 to 23; once scrolling stops the picker rests on
        // 23, and Next saves it.
        picker.smoothScrollBy(5 * itemWidth, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(screens, R.id.btn_next);
        assertEquals("23", M1Application.user.age);
        assertEquals("Female", M1Application.user.gender);
        assertTrue(shown(screens) instanceof HomeFragment);
    }

    /**
     * Registers a member with gender and age already set, opens the interest grid and picks three
     * categories before pressing Next; a non-null token replaces the one the server issued.
     */
    private static NavigationBarActvity interests(String token) throws Exception {
        UserModel member = register("Ann", newEmail(), "secret1");
        member.gender = "Female";
        member.age = "30";
        member.vAuthToken = token == null ? member.vAuthToken : token;
        NavigationBarActvity screens = memberScreens(member);
        screens.replaceFragment(new HomeFragment());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = screens.findViewById(R.id.recycler_order);
        // The grid fills from a request, so wait for its six categories.
        await(() -> grid.getChildCount() == 6);
        // Next is refused while fewer than three are picked: with 0, 1 and 2 picks in turn.
        for (int i = 0; i < 3; i++) {
            click(screens, R.id.btn_next);
            assertEquals(screens.getString(R.string.click_at_list_categories_of_your_interest), snackbar(screens));
            grid.getChildAt(i).findViewById(R.id.cat_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.cat_check).getVisibility());
        }
        // Tapping a fourth card twice selects then clears it, so M1Application.Count ends at 3.
        grid.getChildAt(3).findViewById(R.id.cat_image).performClick();
        grid.getChildAt(3).findViewById(R.id.cat_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, grid.getChildAt(3).findViewById(R.id.cat_check).getVisibility());
        assertEquals(3, M1Application.Count);
        click(screens, R.id.btn_next);
        return screens;
    }

    @Test
    public void threeInterestsAreSubmittedAndTheMembershipConfirmed() throws Exception {
        NavigationBarActvity screens = interests(null);
        await(() -> shown(screens) instanceof ConfirmFragment);
        // The first three categories are sent joined by commas in grid order.
        assertEquals("Music,Travel,Sport", M1Application.user.interest);
        // process becomes "1" in memory and in the stored session alike.
        assertEquals("1", M1Application.user.process);
        assertEquals("1", new SessionManager(screens).getUserDetails(false).process);
        View root = shown(screens).getView();
        assertEquals("Hi Ann ,", text(root, R.id.username));
        assertEquals(M1Application.user.member_number, text(root, R.id.ti_member_number));
        // The days left are split one digit per box: 365 fills all three.
        assertEquals("365", text(root, R.id.tv1) + text(root, R.id.tv2) + text(root, R.id.tv3));
    }

    @Test
    public void aRefusedOrUnsentSubmitLeavesNextOnToTryAgain() throws Exception {
        // The stale token makes the server refuse; its message is toasted, and the screen stays on
        // the grid with Next enabled.
        NavigationBarActvity screens = interests("stale");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unauthorised: log in again.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(screens) instanceof HomeFragment);
        assertTrue(screens.findViewById(R.id.btn_next).isEnabled());

        // Going offline afterwards stops the retry before sending, again leaving Next enabled.
        shadowOf((ConnectivityManager) screens.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(screens, R.id.btn_next);
        assertEquals(screens.getString(R.string.network_error), snackbar(screens));
        assertTrue(screens.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void confirmationShowsTheDaysLeftInThreeBoxes() throws Exception {
        UserModel member = register("Ann", newEmail(), "secret1");
        member.process = "1";
        // Each row pairs days_left with the three boxes read together; fewer than three digits are
        // padded with leading zeros, so 7 shows 007.
        for (String[] c : new String[][]{{"45", "045"}, {"7", "007"}, {"123", "123"}}) {
            member.days_left = c[0];
            // A fresh activity per row, opened straight to the confirmation because process is
            // "1".
            View root = shown(memberScreens(member)).getView();
            assertEquals(c[1], text(root, R.id.tv1) + text(root, R.id.tv2) + text(root, R.id.tv3));
        }
    }

    /**
     * Reads the newest dialog's message, presses the given button and idles so its handler runs;
     * the returned message tells which dialog it was.
     */
    static String answerDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void theDrawerLeadsToEachScreen() throws Exception {
        NavigationBarActvity screens = memberScreens(register("Ann", newEmail(), "secret1"));
        click(screens, R.id.setting);
        assertEquals("SettingFragment", shown(screens).getClass().getSimpleName());
        // Pausing and resuming must keep the same fragment and add no back-stack entries.
        int entries = screens.getSupportFragmentManager().getBackStackEntryCount();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screens);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screens);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SettingFragment", shown(screens).getClass().getSimpleName());
        assertEquals(entries, screens.getSupportFragmentManager().getBackStackEntryCount());
        // Home leads back to the gender step because this member has not been through it yet.
        click(screens, R.id.home);
        assertTrue(shown(screens) instanceof GendarFragment);

        click(screens, R.id.invite);
        Intent share = shadowOf(screens).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(screens.getString(R.string.sharing_msg), share.getStringExtra(Intent.EXTRA_TEXT));
        click(screens, R.id.btn_contactus);
        // Activities not imported here are checked by simple name.
        assertEquals("CotactUsActivity", nextStarted(screens).getSimpleName());
        click(screens, R.id.abouts);
        assertEquals("AboutUSActvity", nextStarted(screens).getSimpleName());

        // Back asks exit_msg first; the negative button keeps the activity open.
        screens.onBackPressed();
        assertEquals(screens.getString(R.string.exit_msg), answerDialog(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(screens.isFinishing());
        // Confirming logout clears the login flag, opens SignUpActivty and finishes.
        click(screens, R.id.btn_logout);
        assertEquals(screens.getString(R.string.logout_msg), answerDialog(DialogInterface.BUTTON_POSITIVE));
        assertFalse(new SessionManager(screens).isLogin());
        assertEquals("SignUpActivty", nextStarted(screens).getSimpleName());
        assertTrue(screens.isFinishing());

        // A second member confirms the exit instead, which finishes the activity without starting
        // another.
        screens = memberScreens(register("Bob", newEmail(), "secret1"));
        screens.onBackPressed();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screens.isFinishing());
        assertNull(nextStarted(screens));
    }
}
