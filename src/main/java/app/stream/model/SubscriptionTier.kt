/*
 * Subscription tiers with a numeric level and a string key.
 */
package app.stream.model

enum class SubscriptionTier(val level: Int, val key: String) {
    GOLD(10, "gold"),
    DIAMOND(20, "diamond");

    companion object
}
