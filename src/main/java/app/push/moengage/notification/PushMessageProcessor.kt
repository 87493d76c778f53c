/*
 * Pairs an SDK instance with the fixed log tag that the intent error suppliers print first.
 */
package app.push.moengage.notification

import sdk.core.internal.model.SdkInstance

/**
 * The push processing state of one SDK instance, held by its PushMessageListener.
 */
class PushMessageProcessor(@JvmField val sdkInstance: SdkInstance) {
    val tag = "PushBase_6.1.2_PushMessageProcessor"
}
