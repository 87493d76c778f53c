/*
 * Maps the moderator rank codes 10, 20 and 30 to constants; get turns 0, -1 or any other code into
 * NOT_MODERATOR.
 */
package com.belsanix.locostudio.data.stream.chat

enum class ModeratorType(val type: Int) {
    GEN_MODERATOR(10),
    LEAD_MODERATOR(20),
    GLOBAL_MODERATOR(30),
    NOT_MODERATOR(0);
    companion object {
        fun get(type: Int) = when (type) {
            10 -> GEN_MODERATOR
            20 -> LEAD_MODERATOR
            30 -> GLOBAL_MODERATOR
            else -> NOT_MODERATOR
        }
    }
}
