/*
 * Turns the integer message_type code of a chat notification into a named kind.
 */
package com.belsanix.locostudio.data.stream.chat.sticker_only

enum class NotificationMessageType(val type: Int) {
    STICKER_ONLY_CHAT(1),
    SLOW_MODE_CHAT(2),
    BLOCK_USER(3),
    FETCH_NEW_CHAT(11),
    FOLLOWERS_ONLY_CHAT(5),
    OTHER_VALUE(0);

    companion object {
        /**
         * Matches literal codes rather than each entry's type, so 11 gives FETCH_NEW_CHAT while an
         * unlisted code such as 4 gives OTHER_VALUE.
         */
        fun get(value: Int): NotificationMessageType =
            when (value) {
                1 -> STICKER_ONLY_CHAT
                2 -> SLOW_MODE_CHAT
                3 -> BLOCK_USER
                11 -> FETCH_NEW_CHAT
                5 -> FOLLOWERS_ONLY_CHAT
                else -> OTHER_VALUE
            }
    }
}
