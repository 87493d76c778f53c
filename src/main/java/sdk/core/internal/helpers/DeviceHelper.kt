package sdk.core.internal.helpers

/**
 * Per-instance device helper, kept in SdkRegistry; it holds nothing yet.
 */
internal class DeviceHelper
