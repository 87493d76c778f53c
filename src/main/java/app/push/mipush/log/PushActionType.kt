/*
 * Lists two push action kinds: pass-through message and notification click.
 */
package app.push.mipush.log

internal enum class PushActionType {
    PASS_THROUGH_MESSAGE, NOTIFICATION_CLICK
}
