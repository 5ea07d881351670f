/*
 * Gson target for an error body made of a status number and a nested message object holding
 * success and error strings.
 */
package brisanex.employee.restapi

import com.google.gson.annotations.SerializedName

class ApiError {
    @SerializedName("status")
    var status: Int? = null

    @SerializedName("message")
    var message: Message? = null

    inner class Message {
        @SerializedName("success")
        var success: String? = null

        @SerializedName("error")
        var error: String? = null
    }
}
