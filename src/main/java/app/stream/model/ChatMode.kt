/*
 * Chat modes, each with a display title, a string key, and a priority that rises by 10 from ALL to
 * DIAMOND.
 */
package app.stream.model

enum class ChatMode(val priority: Int, val title: String, val key: String) {
    ALL(10, "Live Chat", "all"),
    FOLLOWERS_ONLY(20, "Live Chat - Followers Only", "followers_only"),
    GOLD(30, "Gold Only Chat", "gold_only"),
    DIAMOND(40, "Diamond Only Chat", "diamond_only");

    companion object
}
