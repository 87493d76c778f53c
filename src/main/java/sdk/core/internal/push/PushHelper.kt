package sdk.core.internal.push

/**
 * Per-instance push helper, kept in SdkRegistry; it holds nothing yet.
 */
internal class PushHelper
