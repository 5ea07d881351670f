/*
 * Shows the about-us page from the server in a WebView, with a back button that closes the screen.
 * The page URL carries the language code that Helper.setLan returns. That code is read in
 * onCreate, before the page loads.
 */
package com.example.zestbrains.m1.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.restapi.WebConstant
import com.example.zestbrains.m1.util.Helper

import kotlinx.android.synthetic.main.activity_abouts.*

class AboutUSActvity : AppCompatActivity() {
    var passlan = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_abouts)
        passlan = Helper.setLan(this)
        img_back.setOnClickListener { finish() }
        webview.setWebViewClient(MyBrowser())
        webview.getSettings().setLoadsImagesAutomatically(true)
        // JavaScript is turned on so that scripted content on the served page can run, and images
        // load without extra calls.
        webview.getSettings().setJavaScriptEnabled(true)
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        tvTitle.text = getString(R.string.aboutus)
        Log.e("Url", WebConstant.BASEURL + "user/content/terms_condition?ws_lang=" + passlan)
        webview.loadUrl(WebConstant.BASEURL + "user/content/about_us?ws_lang=" + passlan)
    }

    // Keeps link navigation inside the WebView
    private inner class MyBrowser : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    // The language code is read again on return, but the page already loaded keeps the language of
    // the first load until the activity is created again.
    override fun onResume() {
        super.onResume()
        passlan = Helper.setLan(this)
    }
}
