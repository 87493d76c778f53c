/*
 * Tags each Token with its source; these two constants are the only possible sources.
 */
package app.push.moengage.model

/**
 * The push services a token can come from.
 */
enum class PushService {
    FCM, MI_PUSH
}
