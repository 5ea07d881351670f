/*
 * Sends one Retrofit call in the background and handles its outcome on the UI thread. A successful
 * reply with a body goes to the listener, wrapped with the caller's type tag. Anything else
 * becomes a toast. An optional progress dialog is created before the call is enqueued, and both
 * callbacks close it first, so it never outlives the request.
 */
package brisanex.employee.restapi

import android.app.Activity
import android.app.ProgressDialog
import brisanex.employee.common.ShowToast
import brisanex.employee.common.dismissDialog
import brisanex.employee.common.getProgressDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends [call] and hands a successful reply, tagged with [type], to [listener].
 * An HTTP error shows the server's error text, a failure its message.
 */
class ApiRequest<T>(
    private val activity: Activity,
    call: Call<T>,
    private val type: Int,
    showProgress: Boolean,
    private val listener: ApiResponseInterface
) {
    /**
     * Declared above init, so the dialog exists before enqueue runs.
     */
    private val progressDialog: ProgressDialog? = if (showProgress) getProgressDialog(activity) else null

    init {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                activity.runOnUiThread {
                    dismiss()
                    val body = response.body()
                    // A 2xx reply with no body also takes the toast branch.
                    if (response.isSuccessful && body != null) {
                        listener.getApiResponse(ApiResponseManager(body, type))
                    } else {
                        ShowToast(ErrorUtils.parseError(response).message?.error ?: response.message(), activity)
                    }
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                activity.runOnUiThread {
                    dismiss()
                    ShowToast(t.message ?: t.toString(), activity)
                }
            }
        })
    }

    private fun dismiss() {
        progressDialog?.let { dismissDialog(activity, it) }
    }
}
