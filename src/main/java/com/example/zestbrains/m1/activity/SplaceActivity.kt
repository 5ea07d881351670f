/*
 * Shows a splash layout after copying the stored language into M1Application.Language. After
 * SPLASH_TIME_OUT milliseconds it opens NavigationBarActvity when the session is logged in, or
 * SignUpActivty otherwise. gotoScene finishes the splash, so Back from the next screen does not
 * return to it.
 */
package com.example.zestbrains.m1.activity

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler

import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.application.M1Application
import com.example.zestbrains.m1.reciver.LocaleChangeReceiver
import com.example.zestbrains.m1.util.Helper

class SplaceActivity : BaseActivity() {
    private var SPLASH_TIME_OUT = 3000
    var receiver: LocaleChangeReceiver? = null
    var intentFilter: IntentFilter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language is applied before setContentView so the layout inflates with it.
        chnageLanguage()
        setContentView(R.layout.activity_splace2)

        receiver = LocaleChangeReceiver()
        intentFilter = IntentFilter("com.journaldev.broadcastreceiver.SOME_ACTION")
        callActivity()
    }

    private fun callActivity() {
        Handler().postDelayed({
            // Back during the delay finishes this screen, and then no next screen is opened.
            if (isFinishing) return@postDelayed
            if (sessionManager.isLogin()) {
                gotoScene(NavigationBarActvity::class.java)
            } else {
                gotoScene(SignUpActivty::class.java)

            }
        }, SPLASH_TIME_OUT.toLong())
    }

    private fun gotoScene(openActivity: Class<*>) {
        startActivity(Intent(this, openActivity))
        // Finishing removes the splash from the back stack once the next screen starts.
        finish()
    }

    fun chnageLanguage() {
        M1Application.Language= sessionImage.isLan()
        Helper.setLan(baseContext)
    }

}
