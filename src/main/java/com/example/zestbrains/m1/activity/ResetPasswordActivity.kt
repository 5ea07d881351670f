/*
 * Runs the reset-password screen. The user fills in the first field (ti_nickname), a new password
 * and its confirmation. onCreate masks both password fields and gives each its own show/hide
 * toggle. A valid sign-up tap calls callResetPassword, which sends the first field, the new
 * password and passlan as request tag 100. On a 200 reply getApiResponse shows the server message
 * and gotoScene clears the task and opens login.
 */
package com.example.zestbrains.m1.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import brisanex.employee.common.ShowToast
import brisanex.employee.restapi.ApiInitialize
import brisanex.employee.restapi.ApiRequest
import brisanex.employee.restapi.ApiResponseInterface
import brisanex.employee.restapi.ApiResponseManager
import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.model.ResponseModel
import com.example.zestbrains.m1.util.Helper
import com.example.zestbrains.m1.util.NetworkUtils
import com.example.zestbrains.m1.util.Snackbar
import kotlinx.android.synthetic.main.activity_main.*

class ResetPasswordActivity : AppCompatActivity(), ApiResponseInterface {
    // Tag 100 matches the reset_password request sent by callResetPassword. On success the server
    // message is shown first, then the login screen is opened.
    override fun getApiResponse(apiResponseManager: ApiResponseManager<*>) {
        if (apiResponseManager.type == 100) {
            // Assumes tag 100 replies are ResponseModel instances; another type would throw
            // ClassCastException.
            val mData = apiResponseManager.response as ResponseModel
            if (mData.status != null && mData.status == 200) {
                ShowToast(mData.message.success, this)
                gotoScene(LoginActivity::class.java)
            } else {
                ShowToast(mData.message.error, this)
            }
        }
    }

    // Sent as the language argument of reset_password; refreshed in onCreate and onResume.
    var passlan: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        passlan = Helper.setLan(this)
        btn_signup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isValid()) {

                    callResetPassword()
                }

            }

        })
        img_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        show_newpwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (show_newpwd.text.toString() == getString(R.string.show)) {
                    ti_newpassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    show_newpwd.text = getString(R.string.hide)
                } else {
                    ti_newpassword.transformationMethod = PasswordTransformationMethod.getInstance()
                    show_newpwd.text = getString(R.string.show)
                }
            }

        })
        // Both fields start masked with a "show" label. This keeps each toggle's label comparison
        // in step with the field's real state from the first tap.
        ti_newpassword.transformationMethod = PasswordTransformationMethod.getInstance()
        show_newpwd.text = getString(R.string.show)
        ti_confirmpassword.transformationMethod = PasswordTransformationMethod.getInstance()
        show_pwd.text = getString(R.string.show)
        show_pwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (show_pwd.text.toString() == getString(R.string.show)) {
                    ti_confirmpassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    show_pwd.text = getString(R.string.hide)
                } else {
                    ti_confirmpassword.transformationMethod = PasswordTransformationMethod.getInstance()
                    show_pwd.text = getString(R.string.show)
                }
            }

        })
    }

    // The Intent is built first, then finishAffinity removes this and every activity below it in
    // the task, so Back from login cannot reach this screen or earlier ones.
    private fun gotoScene(openActivity: Class<*>) {
        val i = Intent(this, openActivity)
        finishAffinity()
        startActivity(i)
        finish()
    }

    // Only the new password is sent; the confirmation field is used only by isValid. Without a
    // network, a snackbar is shown and no request is made.
    internal fun callResetPassword() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            val call = ApiInitialize.initializes().reset_password(
                ti_nickname.text.toString().trim(),
                ti_newpassword.text.toString().trim(),
                passlan
            )
            ApiRequest(this, call, 100, true, this)
        } else {
            Snackbar.showSnackBar(
                this, btn_signup, true,
                getString(R.string.network_error)
            )
        }
    }


    // Checks stop at the first failure. The length and match checks use trimmed text, as it is
    // sent, so "abcdef " and "abcdef" count as equal.
    fun isValid(): Boolean {

        // For example, a new password "abc" stops at the length check, so the confirmation field
        // is not examined.
        if (TextUtils.isEmpty(ti_nickname.text.toString().trim())) {
            Snackbar.showSnackBar(
                this, ti_nickname, true,
                getString(R.string.otp_erro)
            )
            return false
        } else if (TextUtils.isEmpty(ti_newpassword.text.toString().trim())) {
            Snackbar.showSnackBar(
                this, ti_newpassword, true,
                getString(R.string.newpassword_error)
            )
            return false
        } else if (ti_newpassword.text.toString().trim().length < 6) {
            Snackbar.showSnackBar(
                this, ti_newpassword, true,
                getString(R.string.password_validation_error)
            )
            return false
        } else if (TextUtils.isEmpty(ti_confirmpassword.text.toString().trim())) {
            Snackbar.showSnackBar(
                this, ti_confirmpassword, true,
                getString(R.string.password_error_confrim)
            )
            return false
        } else if (ti_newpassword.text.toString().trim() != ti_confirmpassword.text.toString().trim()) {
            // For example, "abcdef" and "abcdeg" reach this branch and show
            // R.string.password_mitch.
            Snackbar.showSnackBar(
                this, ti_confirmpassword, true,
                getString(R.string.password_mitch)
            )
            return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the language when the screen returns, so a request sent afterwards carries
        // the current value.
        passlan = Helper.setLan(this)
    }

}
