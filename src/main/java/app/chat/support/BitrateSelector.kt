/*
 * Turns the configured bitrate id into an integer rate by looking the id up in the session store's
 * bitrate map.
 */
package app.chat.support

object BitrateSelector : () -> Int {
    override fun invoke(): Int {
        val hw = when (SessionManager.DeepLinkStore.bitrateMap()[SessionManager.config().stream.bitrateId]) {
            1 -> 1f
            2 -> 1.5f
            3 -> 2f
            4 -> 2.5f
            5 -> 3f
            6 -> 4f
            7 -> 5f
            else -> 2f
        }
        // Scales by one million: level 4 gives 2.5 × 1,000,000 = 2,500,000, and an unknown or
        // missing level gives 2,000,000.
        return (hw * 1000 * 1000).toInt()
    }
}
