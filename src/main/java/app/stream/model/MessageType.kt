/*
 * Message types mapped to integer codes with gaps between groups. UNSUPPORTED uses -1, and the
 * moderation types use 10 to 12.
 */
package app.stream.model

enum class MessageType(val code: Int) {
    CHAT(1),
    PING(3),
    GOLD_STICKER(4),
    DIAMOND_STICKER(5),
    PROMPT(6),

    UNSUPPORTED(-1),
    MOD_BOT(10),
    MOD_BOT_JOIN_UNJOIN(11),
    MOD_BOT_BLOCK_UNBLOCK(12),

    DELETED_CHAT(20);

    companion object

}
