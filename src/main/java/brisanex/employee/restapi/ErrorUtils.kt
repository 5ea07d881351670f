/*
 * Turns a failed Retrofit response's error body into an ApiError, using the Gson converter of the
 * shared Retrofit from ApiInitialize.initialize().
 */
package brisanex.employee.restapi

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response

object ErrorUtils {
    fun parseError(response: Response<*>): ApiError {
        val converter: Converter<ResponseBody, ApiError> =
            ApiInitialize.initialize().responseBodyConverter(
                ApiError::class.java, arrayOfNulls(0)
            )
        var error = ApiError()
        // If the conversion throws an IOException or returns null, the result is an empty
        // ApiError.
        try {
            error = converter.convert(response.errorBody()) ?: error
        } catch (e: IOException) {
        }
        return error
    }
}
