package app.repository

import app.network.api.service.ApiMarker

/**
 * Holds the ApiMarker instance but exposes nothing through YenRepository.
 */
class YenRepositoryImpl(private val yenApi: ApiMarker) : YenRepository {


}
