/*
 * Rewrites every outgoing request with three fixed headers before passing it down the chain.
 */
package app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every backend call carries: the JSON accept type, the client platform and the
 * app version code (the same values DeviceRequest reports).
 */
class HeaderInterceptor : Interceptor {
    /**
     * header() replaces any existing value of the same name, so a request never carries two values
     * for these headers.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("X-Platform", "5")
                .header("X-App-Version", "74")
                .build()
        )
}
