package brisanex.employee.restapi

import com.example.zestbrains.m1.restapi.WebConstant
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiInitialize {
    private var retrofit: Retrofit? = null
    private lateinit var apiInIt: ApiInterface;

    /**
     * Return instance of Retrofit class with initialized values
     */
    fun initialize(): Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        if (retrofit == null) {
            val headers = requestHeader
            retrofit = Retrofit.Builder()
                .baseUrl(WebConstant.BASEURL)
                .client(headers)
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
            val client: OkHttpClient = OkHttpClient.Builder()

                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build()
            return client
        }

    @Synchronized
    fun getApiInIt(): ApiInterface {
        return this.apiInIt
    }
}
