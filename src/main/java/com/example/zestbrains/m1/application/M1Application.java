/*
 * Application subclass holding process-wide static state: user and interest models, BgModel,
 * language codes and the Count that CategoryAdepter updates. onCreate stores the instance and the
 * device language.
 */
package com.example.zestbrains.m1.application;

import android.app.Application;

import com.example.zestbrains.m1.model.BgModel;
import com.example.zestbrains.m1.model.UserModel;

import java.util.Locale;

public class M1Application extends Application {
    public static UserModel interest=null;
    public static BgModel model;
    public static UserModel user=null;
    public static String Language = "";
    public static String LanguageDefault = "";
    public static int Count = 0;

    private static M1Application jipApp;

    /**
     * This returns null until onCreate has run.
     */
    public static M1Application getInstance() {
        return jipApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        jipApp =this;
        LanguageDefault = Locale.getDefault().getLanguage();

    }
}
