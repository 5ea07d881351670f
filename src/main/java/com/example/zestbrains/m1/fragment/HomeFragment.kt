/*
 * Fetches interest categories from the server, shows them in a three-column grid, and on the next
 * button sends the flagged category names back, then swaps in ConfirmFragment when that succeeds.
 * onActivityCreated wires the views and starts the fetch with request code 100. getApiResponse
 * routes by that code: 100 fills interestArry and rebuilds the grid, and any other code is read as
 * the submit reply from callinterest (code 102). mActivity and drawer are set only in
 * onActivityCreated, so every call path relies on it having run first.
 */
package com.example.zestbrains.m1.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import brisanex.employee.common.ShowToast
import brisanex.employee.restapi.ApiInitialize
import brisanex.employee.restapi.ApiRequest
import brisanex.employee.restapi.ApiResponseInterface
import brisanex.employee.restapi.ApiResponseManager

import com.example.zestbrains.m1.R
import com.example.zestbrains.m1.activity.BaseActivity
import com.example.zestbrains.m1.activity.NavigationBarActvity
import com.example.zestbrains.m1.adepter.CategoryAdepter
import com.example.zestbrains.m1.application.M1Application
import com.example.zestbrains.m1.model.CatModel
import com.example.zestbrains.m1.model.CategoryModel
import com.example.zestbrains.m1.model.LoginResponseModel
import com.example.zestbrains.m1.preference.SessionManager
import com.example.zestbrains.m1.util.Helper
import com.example.zestbrains.m1.util.NetworkUtils
import com.example.zestbrains.m1.util.Snackbar

import java.util.ArrayList

/**
 * Keys under which newInstance stores its two strings in the arguments bundle.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * [Fragment] subclass.
 * Use the [HomeFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class HomeFragment : Fragment(), ApiResponseInterface {
    var session: SessionManager? = null

    internal lateinit var rootView: View
    lateinit var recycler_order: RecyclerView
    var messageAdepter: CategoryAdepter? = null
    internal lateinit var drawer: DrawerLayout
    private var mActivity: NavigationBarActvity? = null

    var passlan: String = ""
    /**
     * Any type other than 100 is cast to LoginResponseModel, so new request codes need their own
     * branch here. On a failed status, btn_next is re-enabled and the server's error message is
     * toasted.
     */
    override fun getApiResponse(apiResponseManager: ApiResponseManager<*>) {
        if (apiResponseManager.type == 100) {
            val response = apiResponseManager.response as CategoryModel
            if (response.status != null && response.status == 200) {
                // An empty category list leaves the earlier interestArry and grid as they were.
                if (response.mData.size > 0) {
                    interestArry = response.mData
                    callCategoryAdepter()

                }
            } else {
                // Restores the button that the click listener disables before submitting.
                requireView().findViewById<Button>(R.id.btn_next).isClickable = true
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = true
                ShowToast(response.message.error, mActivity!!)
            }

        } else {
            val response = apiResponseManager.response as LoginResponseModel
            if (response.status != null && response.status == 200) {
                // The session copy and M1Application.user are both updated, and callinterest reads
                // token, gender and age from M1Application.user.
                session!!.storeUserDetails(response.mData)
                session!!.getUserDetails(true)
                M1Application.user = response.mData

                Log.e("sdsd", "" + M1Application.user.member_number)
                mActivity!!.replaceFragment(ConfirmFragment())
            } else {
                requireView().findViewById<Button>(R.id.btn_next).isClickable = true
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = true
                ShowToast(response.message.error, mActivity!!)
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        recycler_order = rootView.findViewById(R.id.recycler_order)
        return rootView
    }

    /**
     * Category list backing the grid. Each item's flag marks it as chosen for
     * sendSelectedInterests. A successful type-100 reply replaces the whole list.
     */
    internal var interestArry: List<CatModel> = ArrayList()
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws ClassCastException if the host activity is not a NavigationBarActvity.
        mActivity = activity as NavigationBarActvity
        session = SessionManager(mActivity!!)
        passlan = Helper.setLan(mActivity!!)
        drawer = mActivity!!.findViewById(com.zestbrains.onem.R.id.drawer_layout)
        BaseActivity.Count = 2
        // Submitting happens only while M1Application.Count is above 2; otherwise a snackbar asks
        // the user to pick categories.
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
            if (M1Application.Count > 2) {
                // Disabling the button blocks repeat taps until a reply or the offline path
                // enables it again.
                requireView().findViewById<Button>(R.id.btn_next).isClickable = false
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = false
                sendSelectedInterests()
            } else {
                Snackbar.showSnackBar(
                    mActivity!!,
                    requireView().findViewById<Button>(R.id.btn_next),
                    true,
                    getString(R.string.click_at_list_categories_of_your_interest)
                )

            }
        }


        requireView().findViewById<ImageView>(R.id.img_menu).setOnClickListener {
            drawer.openDrawer(Gravity.LEFT)

        }
        // Resets the counter each time the activity is created, so the Count > 2 check starts
        // fresh before the categories load.
        M1Application.Count = 0
        callGetInteresrt()
    }

    /*
     * API Call Get Category
     * */
    internal fun callGetInteresrt() {
        if (NetworkUtils.isNetworkAvailable(mActivity!!)) {
            val call = ApiInitialize.initializes().get_interest("0","0",M1Application.Language)
            // Code 100 sends the reply to the category branch of getApiResponse.
            ApiRequest(mActivity!!, call, 100, true, this)
        } else {
            Snackbar.showSnackBar(mActivity!!, drawer, true, getString(R.string.network_error))
        }
    }

    fun sendSelectedInterests() {
        val builder = StringBuilder()

        // Iterates up to the adapter list size but reads interestArry. Both come from the same
        // list passed in callCategoryAdepter.
        for (item in 0 until (messageAdepter!!.getList().size)) {
             if (interestArry.get(item).flag) {
                 // Each chosen name is followed by a comma. For example, flagged items A and C
                 // build "A,C,".
                 builder.append(interestArry.get(item).name+",")
              }
        }
        Log.e("Data 111",""+M1Application.user.age)

        callinterest(builder.toString())
    }
    /*
     * API Interest
     * */
    internal fun callinterest(interest: String) {
        if (NetworkUtils.isNetworkAvailable(mActivity!!)) {
            // An age of "0" is overwritten with "18" on the shared user object before it is sent.
            if (M1Application.user.age.equals("0")){
                M1Application.user.age = "18"
            }
            // The substring drops the trailing comma, so "A,C," is sent as "A,C". Code 102 sends
            // the reply to the else branch of getApiResponse.
            val call = ApiInitialize.initializes().submit_interest(("Bearer " + M1Application.user.vAuthToken), M1Application.user.gender, M1Application.user.age,interest.substring(0, interest.length - 1),M1Application.Language)
            ApiRequest(mActivity!!, call, 102, true, this)
        } else {
            // With no request sent, no response will arrive to re-enable the button, so it is
            // re-enabled here.
            requireView().findViewById<Button>(R.id.btn_next).isClickable = true
            requireView().findViewById<Button>(R.id.btn_next).isEnabled = true
            Snackbar.showSnackBar(mActivity!!, drawer, true, getString(R.string.network_error))
        }
    }

    fun callCategoryAdepter() {
        Log.e("sdsd", "" + interestArry.size)
        // A new adapter and layout manager are built on every call, so each category reply fully
        // redraws the grid.
        messageAdepter = CategoryAdepter(mActivity!!,interestArry)
        val mLayoutManager = GridLayoutManager(mActivity!!, 3, GridLayoutManager.VERTICAL, false)
        recycler_order.setLayoutManager(mLayoutManager);
        recycler_order.setItemAnimator(DefaultItemAnimator());
        recycler_order.setAdapter(messageAdepter);
    }
    companion object {
        /**
         * Builds the fragment with both strings stored in its arguments under ARG_PARAM1 and
         * ARG_PARAM2.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            HomeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

}
