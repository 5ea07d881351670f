/*
 * Gson model of BgModel's data object, holding the login, sign_up and home values as strings.
 */
package com.example.zestbrains.m1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("login")
    @Expose
    public String login;
    @SerializedName("sign_up")
    @Expose
    public String signUp;
    @SerializedName("home")
    @Expose
    public String home;

}
