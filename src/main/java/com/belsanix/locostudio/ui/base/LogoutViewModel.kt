/*
 * Holds the repository, the MQTT client and the two LiveData results the logout screen observes;
 * it starts LogoutCoroutine with itself as soon as it is constructed.
 */
package com.belsanix.locostudio.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.activity.support.LogoutCoroutine
import com.belsanix.locostudio.network.socket.MqttClient
import app.repository.LoginRepository
import com.belsanix.locostudio.data.login.TokenResponse
import kotlinx.coroutines.launch

class LogoutViewModel(
    val loginRepositoryContract: LoginRepository,
    val mqttClient: MqttClient
) : ViewModel() {
    val loggedOut = MutableLiveData<Boolean>()
    val tokenResult = MutableLiveData<Pair<Boolean, TokenResponse?>>()

    init {
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch(block = LogoutCoroutine(this@LogoutViewModel))
    }
}
