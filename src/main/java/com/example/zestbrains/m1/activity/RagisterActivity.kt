/*
 * Runs the sign-up screen. onCreate loads the header image, keeps the form hidden behind a
 * progress dialog for 2 seconds, and wires the back, terms, show-password and sign-up buttons. A
 * sign-up tap passes isValid, disables the button and calls callRegister, which sends nickname,
 * email, password and language as request tag 100. getApiResponse then handles that reply. On
 * success the user is stored in the session and this screen is replaced by the navigation screen;
 * otherwise the button comes back for another try.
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
import brisanex.employee.common.dismissDialog
import brisanex.employee.common.getProgressDialog
import brisanex.employee.common.ShowToast
import brisanex.employee.restapi.ApiInitialize
import brisanex.employee.restapi.ApiRequest
import brisanex.employee.restapi.ApiResponseInterface
import brisanex.employee.restapi.ApiResponseManager
import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.application.M1Application
import com.example.zestbrains.m1.model.LoginResponseModel
import com.example.zestbrains.m1.util.Helper
import com.example.zestbrains.m1.util.NetworkUtils
import com.example.zestbrains.m1.util.Snackbar
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_ragister.*

class RagisterActivity : BaseActivity(), ApiResponseInterface {
    // Assigned in onCreate before callActivity runs, which the !! in callActivity's delayed
    // runnable relies on.
    private var mProgressDialog: ProgressDialog? = null
    // Refreshed from Helper.setLan in onCreate and onResume; callRegister takes its language from
    // M1Application.Language instead.
    var passlan: String = ""


    // Only responses tagged 100 are handled, which is the tag callRegister gives the register
    // request. Status 200 stores the user details and sets the login flag before leaving this
    // screen.
    override fun getApiResponse(apiResponseManager: ApiResponseManager<*>) {
        if (apiResponseManager.type == 100) {
            // The cast assumes every tag 100 reply carries a LoginResponseModel; any other type
            // would throw ClassCastException.
            val mData = apiResponseManager.response as LoginResponseModel
            if (mData.status != null && mData.status == 200) {
                sessionManager.storeUserDetails(mData.mData)
                sessionManager.isLogin(true)

                gotoScene(NavigationBarActvity::class.java)

            } else {
                // Undoes the disabling done in the sign-up click handler so the user can correct
                // input and resubmit.
                btn_signup.isClickable = true
                btn_signup.isEnabled = true
                ShowToast(mData.message.error, this)
            }
        }
    }

    // Shows the form layout and dismisses the progress dialog after 2000 ms on the main thread's
    // Handler.
    private fun callActivity() {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                layout.visibility = View.VISIBLE
                dismissDialog(this@RagisterActivity, mProgressDialog!!)
            }
        }, 2000)
    }

    // Finishing here means Back from the next screen does not return to sign-up; openScene keeps
    // this screen on the stack, so closing the terms screen comes back here.
    private fun gotoScene(openActivity: Class<*>) {
        startActivity(Intent(this, openActivity))
        finish()
    }private fun openScene(openActivity: Class<*>) {
        startActivity(Intent(this, openActivity))

    }

    // For example, with M1Application.Language "fr" the value "fr" is sent unchanged, while "" is
    // rewritten to "df" so later calls take the default branch directly. The tag 100 given to
    // ApiRequest is what getApiResponse matches on.
    internal fun callRegister() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // An empty or "df" language falls back to the default one
            var language = ""
            if (M1Application.Language != "df") {
                if (M1Application.Language.length != 0) {
                    language = M1Application.Language
                } else {
                    M1Application.Language = "df"
                    language = M1Application.LanguageDefault
                }
            } else {
                M1Application.Language = "df"
                language = M1Application.LanguageDefault
            }
            val call = ApiInitialize.initializes().register(
                ti_nickname.text.toString().trim(),
                ti_email.text.toString().trim(),
                ti_password.text.toString().trim(),
                "Android",
                "sdsdsd",language
            )
            ApiRequest(this, call, 100, true, this)
        } else {
            Snackbar.showSnackBar(
                this, btn_signup, true,
                getString(R.string.network_error)
            )
        }
        // Re-enable the sign-up button after a short delay
        Handler().postDelayed(object : Runnable {
            override fun run() {
                btn_signup.isClickable = true
                btn_signup.isEnabled = true
            }
        }, 1000)
    }

    // Checks run in order and stop at the first failure, which shows its message and returns
    // false. All fields are trimmed first, so a field of only spaces counts as empty.
    fun isValid(): Boolean {

        if (TextUtils.isEmpty(ti_nickname.text.toString().trim())) {
            Snackbar.showSnackBar(
                this, ti_email, true,
                getString(R.string.nickname_error)
            )
            return false
        } else if (TextUtils.isEmpty(ti_email.text.toString().trim())) {
            Snackbar.showSnackBar(
                this, ti_email, true,
                getString(R.string.email_error)
            )
            return false
        } else if (Helper.checkEmailValidation(this, ti_email.text.toString().trim())) {
            // As used here, a true result from checkEmailValidation means the address is rejected.
            Snackbar.showSnackBar(
                this, ti_email, true,
                getString(R.string.email_invalide)
            )
            return false
        } else if (TextUtils.isEmpty(ti_password.text.toString().trim())) {
            Snackbar.showSnackBar(
                this, ti_password, true,
                getString(R.string.password_error)
            )
            return false
        }
        else if (ti_password.text.toString().trim().length < 6) {
            // For example, "abc12 " trims to 5 characters and is rejected, while "abc123" passes.
            Snackbar.showSnackBar(
                this, ti_password, true,
                getString(R.string.password_validation_error)
            )
            return false
        }
        else if (!chk_term.isChecked) {
            // The terms checkbox is checked last, so its message appears only once every text
            // field is valid.
            Snackbar.showSnackBar(
                this, ti_password, true,
                getString(R.string.term_and_condition_error)
            )
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setLan runs before setContentView, so the inflated layout's strings follow whatever it
        // applies.
        passlan = Helper.setLan(this)
        setContentView(R.layout.activity_ragister)
        mProgressDialog = getProgressDialog(this)
        // Reads the sign-up image from M1Application.model, which must already hold data when this
        // screen opens.
        Picasso.get().load(M1Application.model.data.signUp).into(img)
        callActivity()
        img_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        txt_termcondition.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openScene(TermConditionActvity::class.java)

            }

        })
        btn_signup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The button is disabled before the request so repeated taps do not send duplicate
                // registrations; callRegister's delayed runnable or a failed reply re-enables it.
                if (isValid()) {
                    btn_signup.isClickable = false
                    btn_signup.isEnabled = false
                    callRegister()
                }

            }

        })
        show_pwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The mode is chosen by comparing the label with R.string.show, so the label text
                // itself holds the toggle state.
                if (show_pwd.text.toString() == getString(R.string.show)) {
                    ti_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    show_pwd.text = getString(R.string.hide)
                } else {
                    ti_password.transformationMethod = PasswordTransformationMethod.getInstance()
                    show_pwd.text = getString(R.string.show)
                }
            }

        })


    }


    override fun onResume() {
        super.onResume()
        passlan = Helper.setLan(this)
        // Re-reads the label after setLan so it uses the current language resources.
        btn_signup.text = resources.getString(R.string.signup)
    }
}
