package app.network.api.service

import app.network.api.YenApi

/**
 * The "YEN" API as the DI builds it; one type with YenApi, which the view-model factory reads.
 */
interface ApiMarker : YenApi
