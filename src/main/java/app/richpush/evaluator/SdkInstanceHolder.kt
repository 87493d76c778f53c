package app.richpush.evaluator

import sdk.core.internal.model.SdkInstance

/**
 * Holds an SDK instance.
 */
internal class SdkInstanceHolder(val sdkInstance: SdkInstance)
