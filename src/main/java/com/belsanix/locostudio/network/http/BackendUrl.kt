/*
 * Rewrites backend URLs in two places: of, for strings and HttpUrl values, and an OkHttp
 * interceptor for outgoing requests. The system property is read on every call, so a change
 * applies from the next request.
 */
package com.belsanix.locostudio.network.http

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor

/**
 * The one setting for the backend's base URLs. With the system property "locostudio.backend" unset,
 * every URL stays as the code names it. Set to a server root such as http://127.0.0.1:8080, each
 * URL goes there instead, under the first label of its host: https://main.service.example/v3/x
 * becomes http://127.0.0.1:8080/main/v3/x.
 */
object BackendUrl {
    const val PROPERTY = "locostudio.backend"

    @JvmStatic
    fun of(url: String): String = of(url.toHttpUrl()).toString()

    fun of(url: HttpUrl): HttpUrl {
        // A blank property counts as unset, and the URL comes back unchanged.
        val root = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() } ?: return url
        // The scheme, host and port come from the root. Then the first label of the original host
        // becomes a path segment, followed by the original encoded path and query.
        return root.toHttpUrl().newBuilder()
            .addPathSegment(url.host.substringBefore('.'))
            .addEncodedPathSegments(url.encodedPath.removePrefix("/"))
            .encodedQuery(url.encodedQuery)
            .build()
    }

    /** Points calls that carry their own full URL (@Url) at the same place. */
    val interceptor = Interceptor { chain ->
        val request = chain.request()
        chain.proceed(request.newBuilder().url(of(request.url)).build())
    }
}
