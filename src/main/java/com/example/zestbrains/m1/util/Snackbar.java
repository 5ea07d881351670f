/*
 * Shows a long-duration snackbar on the given view, with a fixed background colour for errors; the
 * support class is written out in full because this class shares its name.
 */
package com.example.zestbrains.m1.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Snackbar {

    public static void showSnackBar(Context context, View view, boolean isError, String message) {
        android.support.design.widget.Snackbar snackbar =
                android.support.design.widget.Snackbar.make(view, message, android.support.design.widget.Snackbar.LENGTH_LONG);
        if (isError) {
            snackbar.getView().setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
        }
        snackbar.show();
    }
}
