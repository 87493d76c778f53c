/*
 * Builds Retrofit services by hand. Both services share one base URL, Gson conversion and the same
 * timeouts. They differ only in whether OAuthInterceptor signs the requests. Every client adds
 * BackendUrl.interceptor last, so a backend override moves each request after its headers are set.
 */
package com.belsanix.locostudio.network.http

import app.network.api.service.AuthApi
import app.network.interceptor.HeaderInterceptor
import app.network.interceptor.OAuthInterceptor
import com.belsanix.locostudio.data.core.DeviceRequest
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/**
 * Retrofit APIs built outside the DI graph. The login API carries the common headers only, so the
 * token refresh that OAuthInterceptor makes through it is not itself intercepted; the data API is
 * signed like the DI's client and posts to full URLs.
 */
object ApiProvider {
    private const val LOGIN_BASE_URL = "https://main.service.example/v3/"

    /** Calls that name their own URL. */
    interface DataApi {
        @POST
        suspend fun postJsonToUrl(@Body body: JsonObject, @Url url: String): Response<JsonObject>

        @POST
        suspend fun postDeviceRequest(@Url url: String, @Body request: DeviceRequest): Response<JsonObject>
    }

    /**
     * Each call builds a new OkHttpClient, so the two APIs share no connection pool. Interceptors
     * run in the order added: common headers, then signing when asked, then the URL rewrite.
     */
    private fun client(signed: Boolean): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(HeaderInterceptor())
        .apply { if (signed) addInterceptor(OAuthInterceptor()) }
        .addInterceptor(BackendUrl.interceptor)
        .build()

    private fun retrofit(signed: Boolean): Retrofit = Retrofit.Builder()
        .client(client(signed))
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(LOGIN_BASE_URL)
        .build()

    /**
     * Each call builds a new client and a new service instance.
     */
    fun createLoginApi(): AuthApi = retrofit(false).create(AuthApi::class.java)

    fun createDataApi(): DataApi = retrofit(true).create(DataApi::class.java)
}
