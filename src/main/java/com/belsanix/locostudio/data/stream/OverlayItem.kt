package com.belsanix.locostudio.data.stream

/**
 * Plain description of an overlay style: its type, name, image references, and title and value
 * colors.
 */
data class OverlayItem(
    val id: Int,
    val overlayType: Int,
    val overlayName: String?,
    val overlayBackground: String?,
    val overlayCharacter: String?,
    val overlaySampleImage: String?,
    val titleColor: String?,
    val valueColor: String?
)
