/*
 * Gson envelope for responses where only status and message are read. Data maps to an empty inner
 * class, so none of its contents are kept.
 */
package com.example.zestbrains.m1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseModel {

    @SerializedName("status")
    public Integer status;
    @SerializedName("message")
    public MessageModel message;
    @Expose
    @SerializedName("data")
    private ResponseModel.Data data;

    public class Data {

    }
}
