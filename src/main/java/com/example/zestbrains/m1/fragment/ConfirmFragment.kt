/*
 * Shows a confirmation screen inside NavigationBarActvity. It greets the user by name and shows
 * the member number. It spreads the user's days_left string over three single-character boxes,
 * padding with leading zeros. The menu icon opens the host activity's navigation drawer, and
 * BaseActivity.Count is set to 3 when the screen is set up. All displayed values come from
 * M1Application.user, which must be filled in before this fragment appears.
 */
package com.example.zestbrains.m1.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.activity.BaseActivity
import com.example.zestbrains.m1.activity.NavigationBarActvity
import com.example.zestbrains.m1.application.M1Application
import com.example.zestbrains.m1.model.CategoryModel
import com.example.zestbrains.m1.preference.SessionManager
import com.example.zestbrains.m1.util.Helper

/**
 * A simple [Fragment] subclass.
 * Use the [ConfirmFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ConfirmFragment : Fragment() {
    private var mActivity: NavigationBarActvity? = null
    internal lateinit var drawer: DrawerLayout
    var session: SessionManager? = null
    var passlan: String = ""
    internal var array: ArrayList<CategoryModel> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_confirm, container, false)
    }

    /**
     * This runs after onCreateView, so view is already inflated here and the view!! calls below
     * rely on that order.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        // The host must be a NavigationBarActvity. Any other activity makes the cast throw, and a
        // null activity fails at the !! calls that follow.
        mActivity = activity as NavigationBarActvity?
        drawer = mActivity!!.findViewById(com.zestbrains.onem.R.id.drawer_layout)
        BaseActivity.Count = 3
        view!!.findViewById<ImageView>(R.id.img_menu).setOnClickListener { view: View? ->
            drawer.openDrawer(Gravity.LEFT)
        }
        passlan =Helper.setLan(mActivity!!)
        // The greeting is the hi_memodv string, a space, the user's name and " ,".
        view!!.findViewById<TextView>(R.id.username).setText(mActivity!!.getString(R.string.hi_memodv) + " " + M1Application.user.name + " ,")
        view!!.findViewById<TextView>(R.id.ti_member_number).setText(M1Application.user.member_number)

        var days_left: String = M1Application.user.days_left
        // At length three or more, only the first three characters are shown. For example, "120"
        // gives 1, 2, 0, and "1234" gives 1, 2, 3.
        if (days_left.length >= 3) {
            view!!.findViewById<TextView>(R.id.tv1).setText("" + days_left.get(0))
            view!!.findViewById<TextView>(R.id.tv2).setText("" + days_left.get(1))
            view!!.findViewById<TextView>(R.id.tv3).setText("" + days_left.get(2))
        }
        // For two characters the value moves right and tv1 gets 0. For example, "45" gives 0, 4,
        // 5.
        if (days_left.length == 2) {
            view!!.findViewById<TextView>(R.id.tv2).setText("" + days_left.get(0))
            view!!.findViewById<TextView>(R.id.tv3).setText("" + days_left.get(1))
            view!!.findViewById<TextView>(R.id.tv1).setText("" + 0)
        }
        // For one character only tv3 holds it. For example, "7" gives 0, 0, 7. An empty string
        // matches no branch, and the boxes keep their layout text.
        if (days_left.length == 1) {
            view!!.findViewById<TextView>(R.id.tv3).setText("" + days_left.get(0))
            view!!.findViewById<TextView>(R.id.tv1).setText("" + 0)
            view!!.findViewById<TextView>(R.id.tv2).setText("" + 0)

        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ConfirmFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                ConfirmFragment().apply {
                    // The parameters go into the arguments Bundle, which Android keeps when the
                    // fragment is recreated.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
