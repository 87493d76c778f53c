package com.belsanix.locostudio.data.login

/**
 * The -1 and empty defaults mark an item whose fields were never set.
 */
class IntroItem(
    var imageRes: Int = -1,
    var imageTitleRes: Int = -1,
    var imageDescription: String = ""
)
