package app.push.moengage.notification

class CreateChannelsFallbackLog(private val pushHelper: PushHelper) : Function0<String> {
    /**
     * Yields the same text as CreateChannelsLog on each invoke.
     */
    override fun invoke() = "PushBase_6.1.2_PushHelper" + " createMoEngageChannels() : "

}
