/*
 * Pairs an app's name, icon and package name with a mutable selection flag.
 */
package com.belsanix.locostudio.data.util

import android.graphics.drawable.Drawable

data class AppData(
    val name: String,
    val icon: Drawable,
    val packageName: String,
    var isSelected: Boolean = false
)
