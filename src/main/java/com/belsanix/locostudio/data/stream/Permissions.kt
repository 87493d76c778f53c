package com.belsanix.locostudio.data.stream

import c.g.c.d0.b

/**
 * The "sticker_option_enable" value is nullable when the field is absent.
 */
data class Permissions(
    @b("sticker_option_enable")
    val stickerOnlyChatEnabled: Int?,
)
