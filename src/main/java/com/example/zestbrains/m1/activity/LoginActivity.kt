/*
 * Runs the email-and-password sign-in screen. onCreate shows a progress dialog, loads the login
 * image from M1Application.model and reveals the form two seconds later. The login button runs
 * isValid and then callLogin, which sends a request tagged LOGIN_API with this activity as
 * listener. The reply arrives in getApiResponse, which either toasts the server error or stores
 * the user and opens NavigationBarActvity. passlan holds Helper.setLan's result, is refreshed on
 * every resume and is sent with each login.
 */
package com.example.zestbrains.m1.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import brisanex.employee.common.ShowToast
import brisanex.employee.common.dismissDialog
import brisanex.employee.common.getProgressDialog
import brisanex.employee.restapi.ApiInitialize
import brisanex.employee.restapi.ApiRequest
import brisanex.employee.restapi.ApiResponseInterface
import brisanex.employee.restapi.ApiResponseManager

import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.application.M1Application
import com.example.zestbrains.m1.model.LoginResponseModel
import com.example.zestbrains.m1.restapi.WebConstant
import com.example.zestbrains.m1.util.Helper
import com.example.zestbrains.m1.util.NetworkUtils
import com.example.zestbrains.m1.util.Snackbar
import com.squareup.picasso.Picasso

class LoginActivity : BaseActivity(), ApiResponseInterface {
    var passlan: String = ""
    /**
     * Created in onCreate before callActivity runs, because the delayed task there dereferences it
     * with !!.
     */
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Receiving all request response
     */
    override fun getApiResponse(apiResponseManager: ApiResponseManager<*>) {
        // LOGIN_API is the request code passed with the login call in callLogin. Any other type is
        // ignored.
        when (apiResponseManager.type) {
            //SignIn
            WebConstant.LOGIN_API -> {
                // The cast assumes every LOGIN_API response is a LoginResponseModel; any other
                // object throws ClassCastException here.
                val login_response = apiResponseManager.response as LoginResponseModel

                // Only status 200 counts as success; a 401, for example, shows message.error as a
                // toast and leaves the user on this screen.
                if (login_response.status != 200) {
                    ShowToast(login_response.message.error, this)
                } else {
                    // User data is stored before the logged-in flag is set and the next screen
                    // opened; this activity is not finished, so it stays on the back stack.
                    sessionManager.storeUserDetails(login_response.mData)
                    sessionManager.isLogin(true)
                    gotoScene(NavigationBarActvity::class.java)
                }
            }
        }
    }

    private fun callActivity() {
        // Handler() binds to the calling thread's looper, here the main thread. After 2000 ms the
        // hidden layout is shown and the progress dialog is dismissed, whether or not the image
        // has loaded.
        Handler().postDelayed({
            findViewById<RelativeLayout>(R.id.layout).visibility = View.VISIBLE
            dismissDialog(this, mProgressDialog!!)
        }, 2000)

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        passlan = Helper.setLan(this)
        setContentView(R.layout.activity_login)
        sessionImage.getUserDetails(true)
        mProgressDialog = getProgressDialog(this)
        Picasso.get().load(M1Application.model.data.login).into(findViewById<ImageView>(R.id.img))
       callActivity()

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btn_login).setOnClickListener {
            if (isValid()) {
                callLogin()
            }

        }

        findViewById<LinearLayout>(R.id.layout_forgot).setOnClickListener {
            gotoScene(ForgotPasswordActiivity::class.java)
        }
        // Toggles by comparing the label with R.string.show: if it matches, the password becomes
        // plain text and the label switches to hide; otherwise masking returns and the label goes
        // back to show.
        findViewById<TextView>(R.id.show_pwd).setOnClickListener {
            if (findViewById<TextView>(R.id.show_pwd).text.toString().equals(getString(R.string.show))) {
                findViewById<EditText>(R.id.ti_password).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                findViewById<TextView>(R.id.show_pwd).text = getString(R.string.hide)
            } else {
                findViewById<EditText>(R.id.ti_password).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                findViewById<TextView>(R.id.show_pwd).text = getString(R.string.show)
            }

        }
    }

    /*
    Calling Login API
     */
    internal fun callLogin() {
        // When offline no request is made, and a snackbar anchored to the login button reports the
        // network error.
        if (NetworkUtils.isNetworkAvailable(this)) {
            ApiRequest(this,
                    ApiInitialize.initializes().login(
                            findViewById<EditText>(R.id.ti_email).text?.toString()?.trim()!!,
                            findViewById<EditText>(R.id.ti_password).text?.toString()?.trim()!!,"Android","sdsdsd",passlan), WebConstant.LOGIN_API,
                    true, this)
        } else {
            Snackbar.showSnackBar(this, findViewById<Button>(R.id.btn_login), true,
                    getString(R.string.network_error))

        }

    }

    private fun gotoScene(openActivity: Class<*>) {
        startActivity(Intent(this, openActivity))
    }


    /**
     * Checks run in order and stop at the first failure, showing a snackbar on the offending
     * field: empty email, then email format, then empty password. An email of only spaces trims to
     * empty and reports email_error even if the password is also blank.
     */
    fun isValid(): Boolean {

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.ti_email).text?.toString()?.trim())) {
            Snackbar.showSnackBar(this, findViewById<EditText>(R.id.ti_email), true, getString(R.string.email_error))
            return false
        } else if (Helper.checkEmailValidation(this, findViewById<EditText>(R.id.ti_email).text.toString().trim())) {
            Snackbar.showSnackBar(this, findViewById<EditText>(R.id.ti_email), true, getString(R.string.email_invalide))
            return false
        }
        else if (TextUtils.isEmpty(findViewById<EditText>(R.id.ti_password).text?.toString()?.trim())) {
            Snackbar.showSnackBar(this, findViewById<EditText>(R.id.ti_password), true, getString(R.string.password_error))
            return false
        }
        return true
    }
    override fun onResume() {
        super.onResume()
        // Refreshed here so a login sent after returning to this screen carries the current value.
        passlan= Helper.setLan(this)
    }
}
