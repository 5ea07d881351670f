/*
 * Gson envelope for a category list response. mData stays null when the data key is absent.
 */
package com.example.zestbrains.m1.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryModel {

    @SerializedName("status")
    public Integer status;
    @SerializedName("message")
    public MessageModel message;
    @SerializedName("data")
    public List<CatModel> mData = null;

}
