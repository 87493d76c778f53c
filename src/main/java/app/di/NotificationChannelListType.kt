package app.di

import com.google.gson.reflect.TypeToken
import com.belsanix.locostudio.data.core.NotificationChannel

// Gson type for reading a list of notification channels
class NotificationChannelListType : TypeToken<List<NotificationChannel>>()
