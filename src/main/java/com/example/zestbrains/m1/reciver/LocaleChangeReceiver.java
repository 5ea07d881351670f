/*
 * Broadcast receiver that only writes an error-level log line tagged Locale for every intent it
 * receives, and does nothing else.
 */
package com.example.zestbrains.m1.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LocaleChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Locale", "Changed");
    }
}
