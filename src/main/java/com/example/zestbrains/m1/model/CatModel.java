/*
 * Gson model of one category entry. CategoryAdepter shows its name and image and keeps the
 * selection in flag. The remaining fields use the same JSON keys as UserModel.
 */
package com.example.zestbrains.m1.model;

import com.google.gson.annotations.SerializedName;

public class CatModel {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("interest")
    public String interest;
    @SerializedName("image")
    public String image;
    @SerializedName("process")
    public String process;
    @SerializedName("flag")
    public boolean flag = false;

    /**
     * These keys match those of UserModel, so the same JSON object can be parsed into either
     * class.
     */
    @SerializedName("vAuthToken")
    public String vAuthToken;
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

    @SerializedName("token")
    public String token;
    @SerializedName("online")
    public String online;
    @SerializedName("days_left")
    public String days_left;
    @SerializedName("member_number")
    public String member_number;

}
