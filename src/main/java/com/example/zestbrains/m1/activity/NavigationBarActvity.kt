/*
 * Hosts the main screen: a drawer menu whose items swap fragments in frame_layout, open other
 * activities, share text or log out. On each resume it calls Helper.setLan, calls
 * sessionManager.getUserDetails(true), picks a first fragment if the container is empty, and binds
 * the drawer click handlers again. Every fragment switch goes through replaceFragment, which
 * stores the fragment and manages the back stack. Exiting and logging out each wait for a Yes in
 * an AlertDialog.
 */
package com.example.zestbrains.m1.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.view.ContextThemeWrapper
import android.widget.TextView

import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.application.M1Application
import com.example.zestbrains.m1.fragment.ConfirmFragment
import com.example.zestbrains.m1.fragment.GendarFragment
import com.example.zestbrains.m1.fragment.HomeFragment
import com.example.zestbrains.m1.fragment.SettingFragment
import com.example.zestbrains.m1.interfaces.OnBackPressListener
import com.example.zestbrains.m1.util.Helper

class NavigationBarActvity : BaseActivity() {
    /**
     * Last fragment handed to replaceFragment; as lateinit, reading it before the first switch
     * throws.
     */
    lateinit var fragment: Fragment
    protected var backPressedListener: OnBackPressListener? = null
    /**
     * Holds the value returned by Helper.setLan, refreshed in both onCreate and onResume.
     */
    var passlan:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        passlan = Helper.setLan(this)
        setContentView(R.layout.activity_navigation_bar_actvity)
    }

    /**
     * super is not called, so the back key never pops the fragment back stack; it only shows the
     * exit prompt.
     */
    override fun onBackPressed() {
        ExitApp()
    }

    fun setupBackPressedListener(backPressedListener: OnBackPressListener) {
        this.backPressedListener = backPressedListener
    }


    /**
     * Each Call helper creates a new fragment instance and routes it through replaceFragment, so a
     * screen is built fresh rather than reused.
     */
    private fun CallConfirmFragment() {
        fragment = ConfirmFragment()
        replaceFragment(fragment)
    }

    private fun CallGendarFragment() {
        fragment = GendarFragment()
        replaceFragment(fragment)
    }

    private fun CallSettingFragment() {
        fragment = SettingFragment()
        replaceFragment(fragment)
    }

    private fun CallHomeFragment() {
        fragment = HomeFragment()
        replaceFragment(fragment)
    }

    @SuppressLint("SetTextI18n")
    fun changeLang() {
        // Reloads the drawer labels from string resources, so they show the strings for the locale
        // now in effect.
        findViewById<TextView>(R.id.invite).text = getString(R.string.invite_friend)
        findViewById<TextView>(R.id.setting).text = getString(R.string.Settings)
        findViewById<TextView>(R.id.abouts).text = getString(R.string.aboutus)
        findViewById<TextView>(R.id.btn_logout).text = getString(R.string.logout)
        findViewById<TextView>(R.id.btn_contactus).text = getString(R.string.contact_us)
    }

    fun replaceFragment(f: Fragment) {
        fragment = f
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.frame_layout, fragment)
        // Going home trims the back stack. The loop runs count - 1 times: with 3 entries it pops 2
        // and keeps one. popBackStack is asynchronous, so the pops run after this method returns.
        if (f is HomeFragment) {
            val count = fragmentManager.backStackEntryCount
            for (i in 1 until count) {
                fragmentManager.popBackStack()
            }
        } else {
            // Every other fragment is pushed onto the back stack, named by its toString() value.
            transaction.addToBackStack(f.toString())
        }
        transaction.commit()
    }
    private fun ExitApp() {

        val alertDialogBuilder = AlertDialog.Builder(
            ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle)
        )
        alertDialogBuilder.setMessage(getString(R.string.exit_msg))
        // Yes finishes only this activity; No just cancels the dialog.
        alertDialogBuilder.setPositiveButton(android.R.string.yes, DialogInterface.OnClickListener { dialog, which ->
            finish()
        })

        alertDialogBuilder.setNegativeButton(android.R.string.no, DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
        alertDialogBuilder.show()

    }

    private fun LogoutApp() {

        val alertDialogBuilder = AlertDialog.Builder(
            ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle)
        )
        alertDialogBuilder.setMessage(getString(R.string.logout_msg))
        alertDialogBuilder.setPositiveButton(android.R.string.yes, DialogInterface.OnClickListener { _, _ ->
            sessionManager.isLogin(false)
            val intent = Intent(this, SignUpActivty::class.java)
            // finishAffinity closes this task's activities before the sign-up screen starts, so
            // the earlier screens do not stay behind it.
            finishAffinity()
            startActivity(intent)
            finish()
        })

        alertDialogBuilder.setNegativeButton(android.R.string.no, DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
        alertDialogBuilder.show()

    }
    override fun onPostResume() {
        super.onPostResume()

    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()

        // Runs on every resume, so language and user details are re-read. The main fragment is
        // chosen only while none is shown, so returning to this activity keeps the user's screen.
        // A user whose process is "1" is copied into interest and sent to the confirm screen.
        passlan = Helper.setLan(this)
        // The !! throws if sessionManager is null.
        sessionManager!!.getUserDetails(true)
        if (supportFragmentManager.findFragmentById(R.id.frame_layout) == null) {
            if (M1Application.user.process.equals("1")){
                M1Application.interest=M1Application.user
                CallConfirmFragment()
            }else{
                CallGendarFragment()
            }
        }
            // Any exception while setting the name is swallowed, which leaves the label with its
            // previous text.
            try {
            findViewById<TextView>(R.id.username_txt).text= M1Application.user!!.firstName
        } catch (e: Exception) {

        }
        // setOnClickListener replaces the earlier listener, so binding again on each resume does
        // not stack handlers. Home repeats the process check. Otherwise, a Count of 1 opens the
        // gender fragment and any other value opens the home fragment.
        findViewById<TextView>(R.id.home).setOnClickListener {
            if (M1Application.user.process.equals("1")){
                M1Application.interest=M1Application.user
            CallConfirmFragment()
        }else{

            if (Count == 1) {
                CallGendarFragment()
            }else{
                CallHomeFragment()
            }
        }
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        }

        findViewById<TextView>(R.id.invite).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
                GravityCompat.START
            )
            // A plain-text ACTION_SEND carrying sharing_msg. It is started without a chooser, so
            // the system resolves which app handles it.
            val sharingIntent = Intent()
            sharingIntent.action = Intent.ACTION_SEND
            sharingIntent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.sharing_msg))
            sharingIntent.type = "text/plain"
            startActivity(sharingIntent)
        }

        findViewById<TextView>(R.id.btn_contactus).setOnClickListener {
            (findViewById<DrawerLayout>(R.id.drawer_layout)).closeDrawer(GravityCompat.START)
            val intent = Intent(this, CotactUsActivity::class.java)
            startActivity(intent)
            (findViewById<DrawerLayout>(R.id.drawer_layout)).closeDrawer(GravityCompat.START)
        }

        // Settings is the only drawer item that swaps a fragment in place instead of starting an
        // activity.
        findViewById<TextView>(R.id.setting).setOnClickListener {
            CallSettingFragment()
            (findViewById<DrawerLayout>(R.id.drawer_layout)).closeDrawer(GravityCompat.START)
        }

        findViewById<TextView>(R.id.abouts).setOnClickListener {
            val intent = Intent(this, AboutUSActvity::class.java)
            startActivity(intent)
            (findViewById<DrawerLayout>(R.id.drawer_layout)).closeDrawer(GravityCompat.START)
        }

        // The drawer closes at once while the dialog stays up; the session changes only after Yes.
        findViewById<TextView>(R.id.btn_logout).setOnClickListener {
            LogoutApp()
            (findViewById<DrawerLayout>(R.id.drawer_layout)).closeDrawer(GravityCompat.START)
        }
    }
}
