/*
 * Callback that reports a tap on a row view together with its adapter position.
 */
package com.example.zestbrains.m1.interfaces;

import android.view.View;

public interface RecyclerViewClickListener {

    void onClick(View view, final int position);
}
