package com.example.zestbrains.m1.preference

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.application.M1Application
import com.example.zestbrains.m1.model.UserModel
import com.google.gson.Gson

class SessionManager(private val context: Context) {

    companion object {
        lateinit var instance: SessionManager
        private lateinit var pref: SharedPreferences
        private lateinit var editor: SharedPreferences.Editor
        private val PRIVATE_MODE = 0
    }

    private val resources: Resources

    init {
        // Each construction overwrites the shared instance, pref and editor, so the most recently
        // created manager is the one all callers use.
        instance = this

        resources = context.resources
        SessionManager.pref = context.getSharedPreferences(resources.getString(R.string.app_shared_pref), PRIVATE_MODE)
        editor = SessionManager.pref.edit()
    }

    fun isLogin(isLogin: Boolean) {
        SessionManager.editor.putBoolean(resources.getString(R.string.is_login), isLogin)
        SessionManager.editor.commit()
    }

    fun isLogin(): Boolean {
        // Defaults to false when the flag was never stored or after logout.
        return SessionManager.pref.getBoolean(resources.getString(R.string.is_login), false)
    }

    /**
     * This method is used to put a String value.
     *
     * @param key
     * @param value
     *
     * @return The name of the element
     */
    fun put(key: String, value: String): String {
        SessionManager.editor.putString(key, value)
        SessionManager.editor.commit()
        return key
    }

    /**
     * This method is used to put a boolean value.
     *
     * @param key
     * @param value
     *
     * @return The name of the element
     */
    fun put(key: String, value: Boolean): String {
        SessionManager.editor.putBoolean(key, value)
        SessionManager.editor.commit()
        return key
    }

    /**
     * This method is used to put a Integer value.
     *
     * @param key
     * @param value
     *
     * @return The name of the element
     */
    fun put(key: String, value: Int): String {
        SessionManager.editor.putInt(key, value)
        SessionManager.editor.commit()
        return key
    }

    /**
     * This method is used to get a String value.
     *
     * @param key
     * @param value
     *
     * @return value or default value
     */
    operator fun get(key: String, value: String): String {
        return SessionManager.pref.getString(key, value)
    }

    /**
     * This method is used to get a boolean value.
     *
     * @param key
     * @param value
     *
     * @return value or default value
     */
    operator fun get(key: String, value: Boolean): Boolean {
        return SessionManager.pref.getBoolean(key, value)
    }

    /**
     * This method is used to get a Integer value.
     *
     * @param key
     * @param value
     *
     * @return value or default value
     */
    operator fun get(key: String, value: Int): Int {
        return SessionManager.pref.getInt(key, value)
    }

    fun logout() {
        // Reloads the preferences and replaces the shared editor before clearing; clear() then
        // removes every key in this file, including the login flag and the stored user.
        SessionManager.pref = context.getSharedPreferences(resources.getString(R.string.app_shared_pref), PRIVATE_MODE)
        SessionManager.editor = SessionManager.pref.edit()
        SessionManager.editor.clear()
        SessionManager.editor.commit()
    }

    fun getString(key: String): String {
        return SessionManager.pref.getString(key, "")
    }

    fun storeUserDetails(userModel: UserModel) {
        val gson = Gson()
        val userModelJson = gson.toJson(userModel)
        setString(resources.getString(R.string.user_model), userModelJson)
    }

    fun getUserDetails(isSet: Boolean): UserModel? {
        val gson = Gson()
        val userModelJson = getString(resources.getString(R.string.user_model))
        Log.e("JSON : ", userModelJson + "EMPTYY")

        // A missing key reads back as the empty string from getString, so no stored user yields
        // null.
        return if (!TextUtils.isEmpty(userModelJson)) {
            val userModel = gson.fromJson(userModelJson, UserModel::class.java)
            // The application-wide user is replaced only when asked; otherwise the parsed model is
            // just returned.
            if (isSet) {
                M1Application.user = userModel
            }
            userModel
        } else {
            null
        }

    }

    fun setString(key: String, value: String) {
        // Uses its own editor and apply(), so the value is visible in memory at once but written
        // to disk in the background, unlike the put methods, which commit synchronously through
        // the shared editor.
        val editor = SessionManager.pref.edit()
        editor.putString(key, value)
        editor.apply()
    }


}
