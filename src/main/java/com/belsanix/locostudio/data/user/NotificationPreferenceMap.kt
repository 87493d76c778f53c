/*
 * Wraps a map from string keys to NotificationPreferences entries.
 */
package com.belsanix.locostudio.data.user

import java.util.HashMap

data class NotificationPreferenceMap(val notificationPreferences: HashMap<String, NotificationPreferences>)
