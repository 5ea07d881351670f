/*
 * Helpers that show a blocking, non-cancelable indeterminate progress dialog, dismiss it later,
 * and show short toasts. The dialog returned by getProgressDialog is already visible and must be
 * passed back to dismissDialog to close it.
 */
package brisanex.employee.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast
import com.example.zestbrains.m1.common.MyCustomProgressDialog

private const val TAG = "Util"

fun getProgressDialog(context: Context): ProgressDialog {
    val dialog = MyCustomProgressDialog(context)
    dialog.isIndeterminate = true
    dialog.setCancelable(false)
    dialog.show()
    return dialog
}

/**
 * Dismisses only while the dialog is showing, and any exception thrown while dismissing is
 * swallowed.
 */
fun dismissDialog(context: Context, mProgressDialog: ProgressDialog) {
    try {
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
    } catch (e: Exception) {
    }
}


@SuppressLint("ShowToast")
fun ShowToast(response: String, activity: Activity) {
    Toast.makeText(activity, response, Toast.LENGTH_SHORT).show()
}
