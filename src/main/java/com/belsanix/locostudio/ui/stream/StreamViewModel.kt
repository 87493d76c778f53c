/*
 * Holds the LiveData state for the streaming screen, filled by jobs that run in viewModelScope.
 * init starts StreamStartupJob and StreamDataJob with this view model, so both run as soon as it
 * is built and are cancelled when it is cleared. refresh launches LoadAppList the same way to fill
 * appsResult.
 */
package com.belsanix.locostudio.ui.stream

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LocoRepository
import app.repository.LoginRepository
import app.repository.StreamService
import app.studio.core.screens.stream.StreamDataJob
import app.studio.core.screens.stream.StreamStartupJob
import android.content.Context
import app.stream.handlers.LoadAppList
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.locostudio.data.login.TokenResponse
import com.belsanix.locostudio.data.stream.StreamData
import com.belsanix.locostudio.data.user.MissingInfo
import com.belsanix.locostudio.data.user.UserPermission
import com.belsanix.locostudio.data.util.AppData
import com.belsanix.locostudio.service.DisplayService
import kotlinx.coroutines.launch

class StreamViewModel(
    val ivoryRepository: StreamService,
    val locoRepository: LocoRepository,
    val loginRepository: LoginRepository
) : ViewModel() {

    /**
     * Stream data result
     */
    val streamDataResult = MutableLiveData<Pair<Boolean, StreamData?>>()

    val permissionResult = MutableLiveData<Pair<Boolean, UserPermission?>>()

    val isCompleted = MutableLiveData<Boolean>()

    val isStarted = MutableLiveData<Boolean>()

    /** Set when the live check (CheckUserLive) fails; LiveCheckFailureObserver toasts it. */
    val liveCheckFailed = MutableLiveData<Boolean>()

    /** Whether a stream runs when the user asks to go live (StreamStateObserver). */
    val streamState = MutableLiveData<Boolean>()

    fun toggleStream() {
        // Gives true only when a streamer exists and reports it is streaming; a null streamer
        // gives false.
        streamState.value = DisplayService.streamer?.isStreaming == true
    }

    val isRefreshing = MutableLiveData<Boolean>()

    val appsResult = MutableLiveData<List<AppData>?>()

    val missingInfoResult = MutableLiveData<Pair<Boolean, MissingInfo?>>()

    val tokenResult = MutableLiveData<Pair<Boolean, TokenResponse?>>()

    /**
     * Unlike the splash view model's property, this is the Lazy object itself, so callers must
     * read .value, and the instance is created on first access.
     */
    val lazyManager = lazy { FirebaseRemoteConfig.getInstance() }

    /** Reloads the installed-games list (LoadAppList) into appsResult. */
    fun refresh(context: Context) {
        // Each call starts a separate coroutine; earlier ones keep running until they finish or
        // the view model is cleared.
        viewModelScope.launch { LoadAppList(this@StreamViewModel, context)() }
    }

    init {
        // Both jobs start together from init, before any observer attaches; LiveData still
        // delivers the latest value to observers that attach later.
        viewModelScope.launch(block = StreamStartupJob(this))
        viewModelScope.launch(block = StreamDataJob(this))
    }
}
