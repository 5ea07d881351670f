/*
 * Builds Retrofit clients with lenient Gson and an OkHttp client that has timeouts, keeping the
 * latest Retrofit and ApiInterface in shared state. initialize() reuses the stored Retrofit, but
 * initializes() and initialize(baseUrl) always rebuild and overwrite it. Later callers of
 * initialize() therefore get whichever base URL was set last.
 */
package brisanex.employee.restapi

import com.example.zestbrains.m1.restapi.WebConstant
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiInitialize {
    private var retrofit: Retrofit? = null
    private lateinit var apiInIt: ApiInterface

    /**
     * Return instance of Retrofit class with initialized values
     */
    fun initialize(): Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        // Built only when nothing is stored yet; otherwise the stored instance is returned, even
        // if it was built with a custom base URL.
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(WebConstant.BASEURL)
                .client(requestHeader)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }
        return retrofit!!
    }

    @JvmStatic
    fun initializes(): ApiInterface {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        retrofit =
            Retrofit
                .Builder()
                .baseUrl(WebConstant.BASEURL)
                .client(requestHeader)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        // Stored so that getApiInIt can return it later.
        apiInIt = retrofit!!.create(ApiInterface::class.java)
        return apiInIt
    }

    /**
     * Return initialized instance of ApiInterface
     *
     */
    @JvmStatic
    fun initialize(baseUrl:String): ApiInterface {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        retrofit =
            Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .client(requestHeader)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        apiInIt = retrofit!!.create(ApiInterface::class.java)
        return apiInIt
    }


    /**
     * Return HTTP client with read and connect timeouts for requests
     */
    private val requestHeader: OkHttpClient
        get() {
            // A new OkHttpClient is created on every access, with both timeouts read from
            // WebConstant and applied in seconds.
            return OkHttpClient.Builder()
                .readTimeout(WebConstant.WS_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .connectTimeout(WebConstant.WS_CONNECTION_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .build()
        }

    /**
     * Throws UninitializedPropertyAccessException unless initializes() or initialize(baseUrl) has
     * run first.
     */
    @Synchronized
    fun getApiInIt(): ApiInterface {
        return this.apiInIt
    }
}
