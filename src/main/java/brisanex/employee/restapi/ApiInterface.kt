/*
 * Declares the backend's form-encoded POST endpoints as Retrofit calls, each path resolved against
 * the base URL given to ApiInitialize. Every request carries a ws_lang field. Gson decodes the
 * responses into the model types, except for terms_condition, which returns the raw body.
 */
package brisanex.employee.restapi

import com.example.zestbrains.m1.model.BgModel
import com.example.zestbrains.m1.model.CategoryModel
import com.example.zestbrains.m1.model.LoginResponseModel
import com.example.zestbrains.m1.model.ResponseModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiInterface {
    /**
     * login and register both return LoginResponseModel, and both send the device type and push
     * token along with the credentials.
     */
    @FormUrlEncoded
    @POST("user/login")
    fun login(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("eDeviceType") eDeviceType: String,
        @Field("vPushToken") vPushToken: String,
        @Field("ws_lang") ws_lang: String
    ): Call<LoginResponseModel>

    @FormUrlEncoded
    @POST("user/register")
    fun register(
        @Field("nick_name") nick_name: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("eDeviceType") eDeviceType: String,
        @Field("vPushToken") vPushToken: String,
        @Field("ws_lang") ws_lang: String
    ): Call<LoginResponseModel>

    @FormUrlEncoded
    @POST("user/forgot_password")
    fun forgot_password(
        @Field("email") email: String,
        @Field("ws_lang") ws_lang: String
    ): Call<ResponseModel>

    /**
     * Completes a reset by sending an otp field together with the new password.
     */
    @FormUrlEncoded
    @POST("user/reset_password")
    fun reset_password(
        @Field("otp") otp: String,
        @Field("password") password: String,
        @Field("ws_lang") ws_lang: String
    ): Call<ResponseModel>

    /**
     * The paging values go in the limit and offset form fields as strings, not as numbers.
     */
    @FormUrlEncoded
    @POST("user/get_interest")
    fun get_interest(
        @Field("limit") limit: String,
        @Field("offset") offset: String,
        @Field("ws_lang") ws_lang: String
    ): Call<CategoryModel>

    /**
     * This is the only endpoint here that sends the Vauthtoken header, and the interests are sent
     * as a single string field.
     */
    @FormUrlEncoded
    @POST("user/submit_interest")
    fun submit_interest(
        @Header("Vauthtoken") token: String,
        @Field("gender") gender: String,
        @Field("age") age: String,
        @Field("interest") interest: String,
        @Field("ws_lang") ws_lang: String
    ): Call<LoginResponseModel>

    @FormUrlEncoded
    @POST("user/background_screen")
    fun background_screen(
        @Field("ws_lang") ws_lang: String
    ): Call<BgModel>

    @FormUrlEncoded
    @POST("user/contact_us")
    fun contact_us(
        @Field("email") email: String,
        @Field("name") name: String,
        @Field("description") description: String,
        @Field("ws_lang") ws_lang: String
    ): Call<ResponseModel>

    /**
     * Returns a ResponseBody, so the caller reads and closes the unparsed content itself.
     */
    @FormUrlEncoded
    @POST("user/content/terms_condition")
    fun terms_condition(
        @Field("ws_lang") ws_lang: String
    ): Call<ResponseBody>
}
