/*
 * Reads the screen width and converts dp to pixels using the context's display metrics.
 */
package com.example.nbtk.slider

import android.content.Context

object ScreenUtils {
    /** The screen's width in px. */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun dpToPx(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density
}
