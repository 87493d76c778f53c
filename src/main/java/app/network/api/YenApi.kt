package app.network.api

/**
 * Retrofit interface of the "YEN" host. The code calls no endpoint on it, so it declares none;
 * ApiMarker, the type the DI builds, extends it.
 */
interface YenApi
