package backend

import app.network.interceptor.HeaderInterceptor
import app.network.interceptor.OAuthInterceptor
import com.belsanix.locostudio.network.http.BackendUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** One of the app's Retrofit APIs at [host], which the backend setting points at the replacement, through the app's own interceptors. */
inline fun <reified T> backendApi(host: String): T = Retrofit.Builder()
    .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor(OAuthInterceptor()).build())
    .addConverterFactory(GsonConverterFactory.create()).baseUrl(BackendUrl.of(host)).build().create(T::class.java)
