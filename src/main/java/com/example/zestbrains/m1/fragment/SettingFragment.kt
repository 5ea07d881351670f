/*
 * Shows the settings screen, where the menu icon opens the activity's navigation drawer and a
 * spinner picks the app language. onActivityCreated must run first, because it sets mActivity and
 * sessionimage, which the selection path dereferences with !!. Choosing a spinner entry flows
 * through onItemSelected into chnageLanguage. That method stores the code in SessionImage and
 * M1Application.Language, switches the default and resource locale, has the activity refresh
 * itself, and then relabels this fragment's own texts.
 */
package com.example.zestbrains.m1.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.activity.NavigationBarActvity
import com.example.zestbrains.m1.application.M1Application
import com.example.zestbrains.m1.model.CategoryModel
import com.example.zestbrains.m1.preference.SessionImage
import com.example.zestbrains.m1.preference.SessionManager
import com.example.zestbrains.m1.util.Helper

import java.util.ArrayList
import java.util.Locale

/**
 * Bundle keys under which newInstance stores its two strings.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class SettingFragment : Fragment(), AdapterView.OnItemSelectedListener {

    internal lateinit var drawer: DrawerLayout
    private var mActivity: NavigationBarActvity? = null
    internal var array = ArrayList<CategoryModel>()
    var session: SessionManager? = null
    var sessionimage: SessionImage? = null
    /**
     * Indices match the spinner's entries. Entry 0, "df", means the app default rather than a real
     * locale.
     */
    var languages =
        arrayOf("df", "en", "zh", "hi", "es", "ms", "ru", "bn", "pt", "fr", "ja", "it", "de")
    var pos: Int = 0


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mActivity = activity as NavigationBarActvity?
        Helper.setLan(mActivity)

        // The drawer sits in the activity's layout, not in this fragment's view.
        drawer = mActivity!!.findViewById(com.zestbrains.onem.R.id.drawer_layout)
        requireView().findViewById<ImageView>(R.id.img_menu).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                drawer.openDrawer(Gravity.LEFT)
            }
        })

        session = SessionManager(mActivity!!)
        session!!.getUserDetails(true)
        sessionimage = SessionImage(mActivity!!)


        var spinner: Spinner = requireView().findViewById(R.id.spinner_language)
        // The listener is attached before the selection below, so restoring the saved position
        // also reaches onItemSelected and reapplies that language.
        spinner.onItemSelectedListener = this

        // Finds the stored code's index, for example "hi" gives position 3. If no entry matches,
        // the spinner keeps its default position.
        for (i in languages.indices) {
            if (M1Application.Language.equals(languages.get(i))) {
                requireView().findViewById<Spinner>(R.id.spinner_language).setSelection(i)
            }
        }
    }



    companion object {
        /**
         * Builds a [SettingFragment] carrying the two given arguments.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SettingFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    /**
     * The position is used as an index into languages, so a spinner entry beyond the array's
     * length would throw. arg1 is null when the spinner reports a selection before it is laid out.
     */
    override fun onItemSelected(arg0: AdapterView<*>, arg1: View?, position: Int, l: Long) {

        Log.e("ITEM SELECTE : ", languages.get(position))
        chnageLanguage(languages.get(position))


    }

    fun chnageLanguage(lag: String) {

        sessionimage!!.isLan(lag)


        // Keeps the raw code, so "df" is stored and not the resolved default, which lets the loop
        // in onActivityCreated select position 0 again later.
        M1Application.Language = (lag)


        // "df" falls back to the default language
        val language: String = when (lag) {
            "df" -> {
                M1Application.LanguageDefault

            }

            else -> {
                lag

            }
        }
        Log.e(
            "Lsas123  Passs ",
            language + " -------  " + lag + "  Defult " + M1Application.Language
        )
        // After this, getString and the activity's resources resolve text in the new locale.
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = resources.configuration
        config.locale = locale
        mActivity!!.resources.updateConfiguration(config, resources.displayMetrics)


        // Runs after updateConfiguration so that both refreshes read the new language's strings.
        mActivity!!.changeLang()
        changeLan()



    }


    /**
     * Rereads the two visible labels from resources. requireView throws if the fragment has no
     * view yet.
     */
    fun changeLan() {
        requireView().findViewById<TextView>(R.id.setting).setText(getString(R.string.Settings))
        requireView().findViewById<TextView>(R.id.language_txt)
            .setText(getString(R.string.select_language))

    }

    /**
     * Leaves the current language unchanged.
     */
    override fun onNothingSelected(arg0: AdapterView<*>) {
    }
}
