/*
 * get gives ACTIVE only for code 10; 20 and any unknown code give IN_ACTIVE.
 */
package com.belsanix.locostudio.data.stream.chat

enum class SlowModeType(val type: Int) {
    ACTIVE(10),
    IN_ACTIVE(20);
    companion object {
        fun get(type: Int) = when (type) {
            10 -> ACTIVE
            20 -> IN_ACTIVE
            else -> IN_ACTIVE
        }
    }
}
