/*
 * Gson model of a user profile: token, identity, contact details, profile images, status, age and
 * gender, and the interest, category and membership fields. All values are kept as strings except
 * flag.
 */
package com.example.zestbrains.m1.model;

import com.google.gson.annotations.SerializedName;

public class UserModel {
    /**
     * Gson matches names case-sensitively, so the JSON key must keep exactly this casing.
     */
    @SerializedName("vAuthToken")
    public String vAuthToken;
    @SerializedName("id")
    public String id;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("email")
    public String email;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("profile_image")
    public String profileImage;
    @SerializedName("profile_image_zoom")
    public String profileImageZoom;
    @SerializedName("status")
    public String status;
    @SerializedName("gender")
    public String gender;
    @SerializedName("age")
    public String age;
    @SerializedName("interest")
    public String interest;
    @SerializedName("process")
    public String process;
    /**
     * This stays false when the JSON has no flag key, because Gson keeps the field initializer's
     * value.
     */
    @SerializedName("flag")
    public boolean flag = false;

    @SerializedName("token")
    public String token;
    @SerializedName("online")
    public String online;
    @SerializedName("days_left")
    public String days_left;
    @SerializedName("member_number")
    public String member_number;
    @SerializedName("name")
    public String name;
    @SerializedName("image")
    public String image;
}
