package app.repository

import app.network.api.YenApi

/**
 * Holds the YenApi instance but exposes nothing through YenRepository.
 */
class YenRepositoryImpl(private val yenApi: YenApi) : YenRepository {


}
