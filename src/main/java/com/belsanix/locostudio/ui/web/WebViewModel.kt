/*
 * Keeps the LiveData the web screen observes and starts token fetches for a scope. The work runs
 * in viewModelScope, so it is cancelled when the view model is cleared.
 */
package com.belsanix.locostudio.ui.web

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.repository.LocoRepository
import app.web.FetchTokenContinuation

import com.belsanix.locostudio.data.login.TokenResponse

import kotlinx.coroutines.launch

class WebViewModel(locoRepositoryContract: LocoRepository) :
    ViewModel() {
    val locoRepository: LocoRepository = locoRepositoryContract
    val messages = MutableLiveData<String>()
    val tokenResponse = MutableLiveData<TokenResponse>()

    fun loadToken(scope: String) {
        viewModelScope.launch {
            FetchTokenContinuation(this@WebViewModel, scope)()
        }
    }
}
