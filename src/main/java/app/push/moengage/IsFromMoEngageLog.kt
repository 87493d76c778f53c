package app.push.moengage

class IsFromMoEngageLog(private val payload: MoEPayload) : Function0<String> {
    /**
     * Reads campaignId on each invoke, so it reflects the current payload.
     */
    override fun invoke(): String {
        return "${payload.campaignId} isFromMoEngagePlatform() : "
    }

}
