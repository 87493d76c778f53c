package com.studio.app.network.cache

/**
 * Application-wide cache the DI hands to the go-live service; the service reads no member of it yet.
 */
class LocalCache
