/*
 * Shows the invite screen and wires four controls in onCreate. Back closes the screen, and the
 * logout text opens a confirmation dialog. The invite button shares a fixed plain-text message
 * through an app that accepts ACTION_SEND, and the contact button opens CotactUsActivity.
 * Helper.setLan runs before the layout is inflated and again on every resume.
 */
package com.example.zestbrains.m1.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.ContextThemeWrapper
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.util.Helper

class InviteActivity :BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Helper.setLan(this)
        setContentView(R.layout.fragment_invite)

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
         finish()
        }

        findViewById<TextView>(R.id.btn_logout1).setOnClickListener {
           LogoutApp()
        }

        findViewById<Button>(R.id.btn_invite).setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.")
            sendIntent.type = "text/plain"
            startActivity(sendIntent)
        }
        findViewById<Button>(R.id.btn_contact).setOnClickListener {
            val loginIntent = Intent(this, CotactUsActivity::class.java)
            startActivity(loginIntent)
        }
    }
    private fun LogoutApp() {
        val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle))
        builder.setTitle("")
        builder.setMessage(getString(R.string.logout_msg))

        // Yes ends the session through sessionManager. finishAffinity then closes this activity
        // and those below it in the task that share its affinity, so Back cannot return to
        // signed-in screens, and SignUpActivty is started as the new entry point.
        builder.setPositiveButton(getString(R.string.yes)) { dialog, which ->
            // logout
            sessionManager.logout()

            var loginIntent = Intent(this, SignUpActivty::class.java)
            finishAffinity()
            startActivity(loginIntent)
            finish()
        }

        builder.setNegativeButton(getString(R.string.no)
        ) { dialog, which -> dialog.cancel() }
        builder.show()
    }

    override fun onResume() {
        super.onResume()
        Helper.setLan(this)
    }
}
