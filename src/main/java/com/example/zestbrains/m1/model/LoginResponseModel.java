/*
 * Gson envelope for a login response, with the data object parsed into a UserModel.
 */
package com.example.zestbrains.m1.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponseModel {

    @SerializedName("status")
    public Integer status;
    @SerializedName("message")
    public MessageModel message;
    @SerializedName("data")
    public UserModel mData;

}
