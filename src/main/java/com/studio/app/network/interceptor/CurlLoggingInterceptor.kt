/*
 * Reads the request without changing it and passes that same request to proceed. The body is
 * written into a local buffer only to put its text in the logged line.
 */
package com.studio.app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer

/**
 * Logs each request as the curl command that repeats it (method, headers, body), then sends it on
 * unchanged.
 */
class CurlLoggingInterceptor @JvmOverloads constructor(
    private val logger: HttpLoggingInterceptor.Logger = HttpLoggingInterceptor.Logger.DEFAULT
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val curl = StringBuilder("curl -X ").append(request.method)
        for ((name, value) in request.headers) {
            curl.append(" -H '").append(name).append(": ").append(value).append("'")
        }
        request.body?.let { body ->
            body.contentType()?.let { curl.append(" -H 'Content-Type: ").append(it).append("'") }
            val buffer = Buffer()
            body.writeTo(buffer)
            // Single quotes in the body become '\'' so the shell argument stays one quoted string,
            // e.g. it's becomes it'\''s.
            curl.append(" --data '").append(buffer.readUtf8().replace("'", "'\\''")).append("'")
        }
        curl.append(" '").append(request.url).append("'")
        logger.log(curl.toString())
        return chain.proceed(request)
    }
}
