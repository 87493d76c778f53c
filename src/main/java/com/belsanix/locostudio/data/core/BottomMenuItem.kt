/*
 * Bottom menu entry with an optional icon and mutable group and track indices.
 */
package com.belsanix.locostudio.data.core

class BottomMenuItem(
    val id: Int,
    val title: String,
    val isActive: Boolean = false,
    val iconId: Int? = null
) {

    var groupIndex = 0

    var trackIndex = 0

}
