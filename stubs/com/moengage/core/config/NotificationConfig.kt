package com.moengage.core.config

/**
 * Stand-in for MoEngage's notification set-up (not served): icons, colour and three switches,
 * kept for the push side.
 */
class NotificationConfig(
    val smallIcon: Int,
    val largeIcon: Int,
    val notificationColor: Int,
    val isMultipleNotificationInDrawerEnabled: Boolean,
    val isBuildingBackStackEnabled: Boolean,
    val isLargeIconDisplayEnabled: Boolean
)
