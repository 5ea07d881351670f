/*
 * Lets the user pick a gender by tapping one of two layouts and an age from a horizontal slider of
 * the values 18 to 80, then saves both to M1Application.user and opens HomeFragment. The click and
 * slider listeners only update the gender and age fields, and the next button reads them later.
 * Everything is wired in onActivityCreated once the view and host activity exist, and the slider
 * setup needs mActivity to be assigned first.
 */
package com.example.zestbrains.m1.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.nbtk.slider.ScreenUtils
import com.example.nbtk.slider.SliderAdapter
import com.example.nbtk.slider.SliderLayoutManager
import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.activity.BaseActivity
import com.example.zestbrains.m1.activity.NavigationBarActvity
import com.example.zestbrains.m1.application.M1Application
import com.example.zestbrains.m1.util.Helper
import com.example.zestbrains.m1.util.Snackbar

import de.hdodenhof.circleimageview.CircleImageView

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class GendarFragment : Fragment(){
    private var mActivity: NavigationBarActvity? = null
    /**
     * Holds 63 entries, "18" through "80". A slider position maps straight to an index, so
     * position 0 is "18" and position 62 is "80".
     */
    private var data: MutableList<String> = mutableListOf()

    init {
        for (i in 18..80) {
            data.add(i.toString())
        }
    }

    /**
     * Stays empty until a gender layout is tapped, and the next button checks for that emptiness.
     */
    var gender = ""
    internal lateinit var drawer: DrawerLayout

    private var rvHorizontalPicker: RecyclerView? = null
    private var tvSelectedItem: TextView? = null
    /**
     * Starts at "18", the value at position 0, so the default age matches the slider before any
     * scroll.
     */
    var age = "18"
    var passlan = ""

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                GendarFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragament_gendar, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A host that is not a NavigationBarActvity makes this cast throw. A null activity makes
        // the later mActivity!! calls fail.
        mActivity = activity as NavigationBarActvity?

        BaseActivity.Count=1
        drawer = mActivity!!.findViewById(com.zestbrains.onem.R.id.drawer_layout)
        view!!.findViewById<Button>(R.id.btn_next).setOnClickListener {
            mActivity!!.replaceFragment(ConfirmFragment())
        }
        view!!.findViewById<ImageView>(R.id.img_menu).setOnClickListener {
            drawer.openDrawer(Gravity.LEFT)
        }
        passlan = Helper.setLan(mActivity)
        setTvSelectedItem()

        setHorizontalPicker()

        // The two select markers are toggled opposite to each other, so only one gender shows as
        // chosen.
        view!!.findViewById<RelativeLayout>(R.id.layout_male).setOnClickListener {
            view!!.findViewById<CircleImageView>(R.id.img_male_select).visibility = View.VISIBLE
            view!!.findViewById<CircleImageView>(R.id.img_female_select).visibility = View.INVISIBLE
            gender = "Male"
        }

        view!!.findViewById<RelativeLayout>(R.id.layout_famale).setOnClickListener {
            view!!.findViewById<CircleImageView>(R.id.img_male_select).visibility = View.INVISIBLE
            view!!.findViewById<CircleImageView>(R.id.img_female_select).visibility = View.VISIBLE
            gender = "Female"
        }


        // Replaces the listener set above: proceeds only once a gender is chosen
        view!!.findViewById<Button>(R.id.btn_next).setOnClickListener {
            // An empty gender shows a snackbar anchored on the button, and nothing is saved.
            if (!TextUtils.isEmpty(gender)) {
                M1Application.user.age = age
                M1Application.user.gender = gender
                mActivity!!.replaceFragment(HomeFragment())
            } else {
                Snackbar.showSnackBar(mActivity, view!!.findViewById<Button>(R.id.btn_next), true, getString(R.string.please_select_gender))
            }
            // Logs the stored age after either branch, so it may be a value saved earlier.
            Log.e("Data",""+M1Application.user.age)
        }
    }

    private fun setHorizontalPicker() {
        val screenWidth = ScreenUtils.getScreenWidth(mActivity!!)
        // For example, a screen width of 1080 with dpToPx returning 120 gives 540 - 120 = 420.
        val itemWidth: Int = (screenWidth / 2 - ScreenUtils.dpToPx(mActivity!!, 40))
                .toInt()

        Log.e("Data1111", "" + itemWidth)

        // With itemWidth 420, this sets a left padding of 372 and a right padding of 420.
        view!!.findViewById<RecyclerView>(R.id.rv_horizontal_picker).setPadding(itemWidth - 48, 0, itemWidth, 0)

        view!!.findViewById<RecyclerView>(R.id.rv_horizontal_picker).layoutManager = SliderLayoutManager(mActivity!!).apply {
            callback = object : SliderLayoutManager.OnItemSelectedListener {

                // layoutPosition indexes data directly, so the ages list and the adapter contents
                // must stay the same list.
                override fun onItemSelected(layoutPosition: Int) {
                    Log.e("Data", "" + data.get(layoutPosition))
                    age = data.get(layoutPosition)
                }
            }
        }

        view!!.findViewById<RecyclerView>(R.id.rv_horizontal_picker).adapter = SliderAdapter().apply {
            setData(data)
            callback = object : SliderAdapter.Callback {
                // Smooth-scrolls the list to the tapped child's layout position.
                override fun onItemClicked(view: View) {
                    this@GendarFragment.view!!.findViewById<RecyclerView>(R.id.rv_horizontal_picker).smoothScrollToPosition(
                            this@GendarFragment.view!!.findViewById<RecyclerView>(R.id.rv_horizontal_picker).getChildLayoutPosition(view))
                }
            }
        }
    }

    private fun setTvSelectedItem() {
    }


}
