/*
 * Supplies the same fixed createMoEngageChannels log prefix when invoked.
 */
package app.push.moengage.notification

import app.push.moengage.PushHelper

class CreateChannelsLog(private val pushHelper: PushHelper) : Function0<String> {
    override fun invoke() = "PushBase_6.1.2_PushHelper" + " createMoEngageChannels() : "

}
