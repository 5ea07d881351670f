/*
 * Static helpers used by the activities: hide the soft keyboard, apply the app's chosen language
 * to a context's resources, and test an address against the platform e-mail pattern.
 */
package com.example.zestbrains.m1.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.zestbrains.m1.application.M1Application;

import java.util.Locale;

public class Helper {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token; with no decor
        // either, nothing is hidden.
        if (view == null) {
            view = activity.getWindow().peekDecorView();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Applies the chosen language ("df" or none: the device's) to the context's resources and
     * returns its code, which the requests send as ws_lang.
     */
    public static String setLan(Context context) {
        String language = M1Application.Language;
        if (language.equals("df") || language.length() == 0) {
            language = M1Application.LanguageDefault;
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale(language));
        // Writing the locale into the resources makes strings loaded afterwards through this
        // context use that language.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return language;
    }

    /** True when the address is not a valid e-mail. */
    public static boolean checkEmailValidation(Context context, String email) {
        // matches() needs the whole string to fit, and the result is inverted: "not-an-address"
        // gives true.
        return !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
