/*
 * Wraps a single set; code that iterates it needs a synchronized block on the set itself.
 */
package app.push.moengage.notification.repository

/**
 * In-memory push state of one app id: the campaigns shown since the process started.
 */
class PushCache {
    val shownCampaignIds: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())
}
