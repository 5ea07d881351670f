/*
 * Wraps the private preferences file "image", storing a language code, a default language, typed
 * key-value pairs and a BgModel saved as JSON. pref and editor live in the companion, so every
 * instance shares them, and each construction rebinds them and replaces instance. A SessionImage
 * must be built before any call, or the lateinit fields throw.
 */
package com.example.zestbrains.m1.preference

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.text.TextUtils
import android.util.Log

import com.example.zestbrains.m1.application.M1Application
import com.example.zestbrains.m1.model.BgModel
import com.google.gson.Gson

class SessionImage(private val context: Context) {
    private val resources: Resources

    init {
        instance = this
        resources = context.resources
        pref = context.getSharedPreferences("image", PRIVATE_MODE)
        editor = pref.edit()
    }

    /**
     * commit writes synchronously before returning.
     */
    fun isLan(lan: String) {
        editor.putString("lan", lan)
        editor.commit()
    }

    fun isLan(): String {
        // Returns "df" when nothing has been stored, matching the spinner's first entry.
        return pref.getString("lan", "df")
    }

    fun isLanDefault(lan: String) {
        editor.putString("lanDe", lan)
        editor.commit()
    }

    fun isLanDefault(): String {
        return pref.getString("lanDe", "")
    }

    /**
     * Returns the key it was given, not the value.
     */
    fun put(key: String, value: String): String {
        editor.putString(key, value)
        editor.commit()
        return key
    }

    fun put(key: String, value: Boolean): String {
        editor.putBoolean(key, value)
        editor.commit()
        return key
    }

    fun put(key: String, value: Int): String {
        editor.putInt(key, value)
        editor.commit()
        return key
    }

    fun get(key: String, value: String): String {
        return pref.getString(key, value)
    }

    fun get(key: String, value: Boolean): Boolean {
        return pref.getBoolean(key, value)
    }

    fun get(key: String, value: Int): Int {
        return pref.getInt(key, value)
    }

    /**
     * Clears the whole file, including the language and the stored model.
     */
    fun logout() {
        pref = context.getSharedPreferences("image", PRIVATE_MODE)
        editor = pref.edit()
        editor.clear()
        editor.commit()
    }

    fun getString(key: String): String {
        return pref.getString(key, "")
    }

    fun storeUserDetails(userModel: BgModel) {
        val gson = Gson()
        val json = gson.toJson(userModel)
        // Saved through setString, which uses apply, so the write finishes in the background,
        // unlike the commit-based setters.
        setString("model", json)
    }

    /**
     * Returns null when no model is stored. When isSet is true it also publishes the decoded model
     * to M1Application.model.
     */
    fun getUserDetails(isSet: Boolean): BgModel? {
        val gson = Gson()
        val json = getString("model")
        Log.e("JSON : ", json + "EMPTYY")
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val obj = gson.fromJson<BgModel>(json, BgModel::class.java)
        if (isSet)
            M1Application.model = obj
        return obj
    }

    fun setString(key: String, value: String) {
        val editor = pref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    companion object {

        private lateinit var pref: SharedPreferences
        private lateinit var editor: SharedPreferences.Editor
        lateinit var instance : SessionImage
        private val PRIVATE_MODE = 0
    }
}
