/*
 * Base activity that creates the session helpers and calls Helper.hideKeyboard in onCreate, so
 * subclasses get ready sessionManager and sessionImage fields once super.onCreate has run.
 */
package com.example.zestbrains.m1.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.example.zestbrains.m1.preference.SessionImage;
import com.example.zestbrains.m1.preference.SessionManager;
import com.example.zestbrains.m1.util.Helper;

public class BaseActivity extends AppCompatActivity {
    private boolean isCallGetLocationSetting;
    private boolean isStartService;
    private final static int REQUEST_CODE_ACCESS_LOCATION = 1999;
    public SessionManager sessionManager;
    SessionImage sessionImage;
    public static int Count;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both session fields stay null until this runs, so subclasses must call super.onCreate
        // before they use them.
        sessionManager = new SessionManager(this);
        sessionImage = new SessionImage(this);
        Helper.hideKeyboard(this);
    }

    @Override
    protected void onResume() {


        super.onResume();

    }
}
