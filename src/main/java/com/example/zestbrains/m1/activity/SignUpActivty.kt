/*
 * Runs the entry screen, shown fullscreen, with a login button and a sign-up button that each open
 * their own activity. On create it asks the server for a background image in the language returned
 * by Helper.setLan, but only when the network is available. The reply comes back through
 * getApiResponse, which stores it through sessionImage. On status 200 it loads the home image with
 * Picasso and reveals the main layout two seconds later. Offline, only a network-error snackbar
 * appears and the layout is never revealed by this code.
 */
package com.example.zestbrains.m1.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import brisanex.employee.restapi.ApiInitialize
import brisanex.employee.restapi.ApiRequest
import brisanex.employee.restapi.ApiResponseInterface
import brisanex.employee.restapi.ApiResponseManager

import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.model.BgModel
import com.example.zestbrains.m1.util.Helper
import com.example.zestbrains.m1.util.NetworkUtils
import com.example.zestbrains.m1.util.Snackbar
import com.squareup.picasso.Picasso

import java.util.Locale

class SignUpActivty : BaseActivity(), ApiResponseInterface {
    var passlan: String = ""
    var myLocale: Locale? = null
    /**
     * Replies are told apart by the type code given to ApiRequest. 100 is the background-screen
     * request sent from callBackgroundScreen, and any other type is ignored.
     */
    override fun getApiResponse(apiResponseManager: ApiResponseManager<*>) {
        when (apiResponseManager.type) {
            100 -> {
                val response = apiResponseManager.response as BgModel
                // The response is stored before its status is checked, so a non-200 reply is still
                // saved.
                sessionImage.storeUserDetails(response)
                sessionImage.getUserDetails(true)
                // Only a 200 status loads the image and schedules the layout reveal. A null or
                // other status leaves the layout as the XML declares it.
                if (response.status != null && response.status == 200) {
                    Picasso.get().load(response.data.home).into(findViewById<ImageView>(R.id.img))
                    callActivity()
                }
            }
        }
    }

    private fun callActivity() {
        // The reveal is a fixed 2000 ms delay on the main thread and does not wait for Picasso's
        // asynchronous load to finish.
        Handler().postDelayed({
            findViewById<RelativeLayout>(R.id.layout).visibility = View.VISIBLE
       }, 2000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The value returned here is sent as the language argument of the background request.
        passlan =Helper.setLan(this)
        setContentView(R.layout.activity_splace)
        findViewById<Button>(R.id.btn_signup).text = resources.getString(R.string.signup)
        findViewById<LinearLayout>(R.id.layout_login).setOnClickListener { view: View? ->
            gotoScene(LoginActivity::class.java)
        }
        findViewById<Button>(R.id.btn_signup).setOnClickListener { view: View? ->
            gotoScene(RagisterActivity::class.java)

        }
        callBackgroundScreen()
    }

    private fun gotoScene(openActivity: Class<*>) {
        startActivity(Intent(this, openActivity))
    }

    internal fun callBackgroundScreen() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The request code 100 must match the branch in getApiResponse, or the reply is
            // dropped.
            ApiRequest(this, ApiInitialize.initializes().background_screen(passlan), 100, true, this)
        } else
            Snackbar.showSnackBar(this, findViewById<Button>(R.id.btn_signup), true, getString(R.string.network_error))
    }

    override fun onResume() {
        super.onResume()
        // setLan runs again on every return to the screen, and the button label is re-read
        // afterwards so it follows the current resources.
        passlan =Helper.setLan(this)
        findViewById<Button>(R.id.btn_signup).text = resources.getString(R.string.signup)
    }
}
