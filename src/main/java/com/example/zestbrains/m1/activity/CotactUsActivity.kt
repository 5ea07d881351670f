/*
 * Lets the user send a contact message made of an email, a name and a description. The send button
 * runs isValid, then callApi, which posts the trimmed fields and the language code through
 * ApiRequest tagged 100. The reply comes back in getApiResponse under that same tag. A status of
 * 200 shows the success message and closes the screen. Any other status shows the error message
 * and keeps the form open for another try.
 */
package com.example.zestbrains.m1.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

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

import kotlinx.android.synthetic.main.activity_cotact_us.*

class CotactUsActivity : AppCompatActivity(), ApiResponseInterface {
    // Language code sent with the request. It is set in onCreate and read again in onResume, so a
    // language change made on another screen applies to the next send.
    var passlan = ""

    override fun getApiResponse(apiResponseManager: ApiResponseManager<*>) {
        when (apiResponseManager.type) {
            // The tag 100 must match the value passed to ApiRequest in callApi, and replies with
            // any other tag are ignored.
            100 -> run {
                val response = apiResponseManager.response as ResponseModel
                // A null status counts as a failure, the same as any code other than 200.
                if(response.status!=null && response.status==200)
                {
                    ShowToast(response.message.success , this@CotactUsActivity)
                    finish()
                }
                else
                {
                    ShowToast(response.message.error , this@CotactUsActivity)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        passlan = Helper.setLan(this)
        setContentView(R.layout.activity_cotact_us)
        img_back.setOnClickListener {
            this.finish()
        }

        btn_send.setOnClickListener {
            if (!isValid()) return@setOnClickListener
            callApi()
        }
    }

    internal fun callApi() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            val call = ApiInitialize.initializes().contact_us(ti_email.text.toString().trim() , ti_name.text.toString().trim() , ti_des.text.toString().trim() , passlan)
            ApiRequest(this, call, 100, true, this)
        } else {
            // With no network, nothing is sent, and a snackbar anchored to the send button reports
            // the problem.
            Snackbar.showSnackBar(this, btn_send, true, getString(R.string.network_error))
        }
    }

    // Only the email is checked: first for being empty after trimming, then with
    // Helper.checkEmailValidation, whose true result is taken to mean invalid. The name and
    // description are sent unchecked, even when empty.
    fun isValid(): Boolean {
        if (TextUtils.isEmpty(ti_email.text.toString().trim())) {
            Snackbar.showSnackBar(this@CotactUsActivity, ti_email, true, getString(R.string.email_error))
            return false
        } else if (Helper.checkEmailValidation(this@CotactUsActivity, ti_email.text.toString().trim())) {
            Snackbar.showSnackBar(this@CotactUsActivity, ti_email, true, getString(R.string.email_invalide))
            return false
        } else {
            return true
        }
    }
    override fun onResume() {
        super.onResume()
        passlan = Helper.setLan(this)
    }
}
