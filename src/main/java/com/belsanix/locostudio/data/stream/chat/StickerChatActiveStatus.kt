/*
 * Pairs the two sticker-chat states with their integer codes, 10 and 20.
 */
package com.belsanix.locostudio.data.stream.chat

enum class StickerChatActiveStatus(val mode: Int) {
    ACTIVE(10),
    INACTIVE(20);
}
