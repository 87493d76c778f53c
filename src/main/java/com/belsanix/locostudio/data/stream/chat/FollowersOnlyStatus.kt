/*
 * Pairs each followers-only state with the integer code it carries.
 */
package com.belsanix.locostudio.data.stream.chat

enum class FollowersOnlyStatus(val mode: Int) {
    ACTIVE(10),
    INACTIVE(20)
}
