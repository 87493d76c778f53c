package app.richpush.evaluator

import sdk.core.internal.instance.SdkInstance

/**
 * Holds an SDK instance.
 */
internal class SdkInstanceHolder(val sdkInstance: SdkInstance)
