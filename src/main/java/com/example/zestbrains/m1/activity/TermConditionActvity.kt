/*
 * Shows the terms and conditions page from the server in a WebView, with a back button that closes
 * the screen. It picks the language from M1Application.Language, falling back to LanguageDefault.
 * It applies that language to the resources and passes it to the page URL as ws_lang.
 */
package com.example.zestbrains.m1.activity

import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.application.M1Application
import com.example.zestbrains.m1.restapi.WebConstant
import com.example.zestbrains.m1.util.Helper

import java.util.Locale

class TermConditionActvity : AppCompatActivity() {
    var passlan: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        passlan =Helper.setLan(this)
        setContentView(R.layout.activity_term_condition_actvity)
        var Languages = M1Application.Language
        // For example, "df" or an empty string becomes M1Application.LanguageDefault, while "en"
        // is kept as it is.
        if (Languages == "df" || Languages.length == 0) {
            Languages = M1Application.LanguageDefault
        }
        val config = Configuration()
        config.locale = Locale(Languages)
        // The layout was already inflated above, so only text read after this point, such as the
        // title from getString below, resolves under the new locale.
        resources.updateConfiguration(config, resources.displayMetrics)
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()

        }
        findViewById<WebView>(R.id.webview).setWebViewClient(MyBrowser())
        findViewById<WebView>(R.id.webview).getSettings().setLoadsImagesAutomatically(true)
        // JavaScript is enabled so the server page can run its scripts inside the view.
        findViewById<WebView>(R.id.webview).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.webview).setVerticalScrollBarEnabled(false)
        findViewById<WebView>(R.id.webview).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        findViewById<TextView>(R.id.tvTermCondition).setText(getString(R.string.term_and_condition))
        Log.e("Url", WebConstant.BASEURL + "user/content/terms_condition?ws_lang=" + Languages)
        // The URL is BASEURL plus the terms path, with the chosen language in the query string.
        // For example, "en" gives ...terms_condition?ws_lang=en.
        findViewById<WebView>(R.id.webview).loadUrl(WebConstant.BASEURL + "user/content/terms_condition?ws_lang=" + Languages)
    }

    private inner class MyBrowser : WebViewClient() {
        /**
         * Returning true after loading the URL into the same view keeps followed links inside this
         * WebView instead of handing them to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    override fun onResume() {
        super.onResume()
        passlan =Helper.setLan(this)
    }
}
