package sdk.core.advertising

/**
 * @property advertisingId  Holds the advertising id.
 */
class AdvertisingInfo(val advertisingId: String, val trackingLimited: Int)
