/*
 * Gson model of a response message, with separate success and error text.
 */
package com.example.zestbrains.m1.model;

import com.google.gson.annotations.SerializedName;

public class MessageModel {

    @SerializedName("success")
    public String success;
    @SerializedName("error")
    public String error;

}
