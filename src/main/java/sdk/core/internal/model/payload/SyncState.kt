package sdk.core.internal.model.payload

/**
 * When a sync happened (RFC 3339) and with which payload fields.
 */
class SyncState(@JvmField val timestamp: String, @JvmField val payloadFields: PayloadFields?)
