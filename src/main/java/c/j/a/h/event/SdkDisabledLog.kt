/*
 * Builds the message logged when the SDK is disabled and an event is skipped.
 */
package c.j.a.h.event

internal class SdkDisabledLog(val handler: EventHandler) : () -> Any {
    override fun invoke(): Any {
        return "${handler.tag} trackEvent() : Sdk disabled"
    }
}
