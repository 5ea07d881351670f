/*
 * Gson response envelope whose status and message wrap a Data object of login, sign_up and home
 * strings.
 */
package com.example.zestbrains.m1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BgModel {

    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("message")
    @Expose
    public MessageModel message;
    @SerializedName("data")
    @Expose
    public Data data;

}
