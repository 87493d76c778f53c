/*
 * Builds a Retrofit service that posts lists of property maps as JSON through Gson to one events
 * endpoint. getInstance creates a client on its first call and caches it in instance, so later
 * callers share one OkHttp client and one api.
 */
package alita

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import com.belsanix.locostudio.data.network.LogResponse
import com.belsanix.locostudio.network.http.BackendUrl
import java.util.concurrent.TimeUnit

/**
 * Client of the log backend ("Alita"). The base URL is [DEFAULT_URL] through the backend setting
 * (BackendUrl); a non-null [baseUrl] overrides it.
 */
class RetrofitClient(baseUrl: String?) {

    /**
     * Built once per client. callTimeout caps the whole call, from connect through body read, at
     * 30 seconds. Retrofit requires the base URL to end with a slash.
     */
    val api: LogApi = Retrofit.Builder()
        .baseUrl(baseUrl ?: BackendUrl.of(DEFAULT_URL))
        .client(OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(LogApi::class.java)

    interface LogApi {
        /** Posts log events: a list of property maps. */
        @POST("v1/events")
        fun postEvent(@Body events: List<@JvmSuppressWildcards Map<String, Any>>): Call<LogResponse>

        // Same path and body as postEvent, so either name sends the batch.
        @POST("v1/events")
        fun send(@Body events: List<@JvmSuppressWildcards Map<String, Any>>): Call<LogResponse>
    }

    companion object {
        const val DEFAULT_URL = "https://alita.service.example/"

        /**
         * Java reads the cached client through peekInstance without creating one. getInstance is
         * synchronized on the companion, so two threads calling it first still get one client.
         */
        @JvmStatic
        @get:JvmName("peekInstance")
        var instance: RetrofitClient? = null

        /** The shared client, made on first use. */
        @JvmStatic
        @Synchronized
        fun getInstance(): RetrofitClient = instance ?: RetrofitClient(null).also { instance = it }
    }
}
