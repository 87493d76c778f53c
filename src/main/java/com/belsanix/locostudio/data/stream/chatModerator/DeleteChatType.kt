/*
 * Gives each of the two choices a fixed integer code: YES is 10 and NO is 20.
 */
package com.belsanix.locostudio.data.stream.chatModerator

enum class DeleteChatType(val value: Int) {
    YES(10), NO(20)
}
