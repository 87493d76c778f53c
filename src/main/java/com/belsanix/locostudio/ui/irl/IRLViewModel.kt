/*
 * Wraps a ChatViewModel built from the injected stream service, MQTT client and chat data source,
 * and exposes a messages LiveData of text paired with a nullable flag.
 */
package com.belsanix.locostudio.ui.irl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsanix.locostudio.network.socket.MqttClient
import app.repository.ChatDataSource
import app.repository.StreamService
import app.chat.support.ChatViewModel

class IRLViewModel(
    val ivoryRepository: StreamService,
    mqttClient: MqttClient,
    chatRepository: ChatDataSource
) : ViewModel() {
    val messages = MutableLiveData<Pair<String, Boolean?>>()
    val irlController =
        ChatViewModel(
            ivoryRepository = ivoryRepository,
            mqttClient = mqttClient,
            chatRepository = chatRepository
        )

    /**
     * Disconnecting here ties the controller's connection to this ViewModel's lifetime.
     */
    override fun onCleared() {
        irlController.disconnect()
    }
}
