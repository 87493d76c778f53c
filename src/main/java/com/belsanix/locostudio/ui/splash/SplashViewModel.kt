package com.belsanix.locostudio.ui.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.studio.core.ConfigDefaults
import app.repository.LocoRepository
import app.repository.LoginRepository
import app.splash.listeners.SplashCancelListener
import app.splash.listeners.SplashFailureListener
import app.splash.listeners.SplashSuccessListener
import app.studio.core.screens.splash.SplashSyncJob
import com.belsanix.locostudio.data.login.TokenResponse
import com.belsanix.locostudio.data.user.MissingInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SplashViewModel(
    val locoRepositoryContract: LocoRepository,
    val loginRepositoryContract: LoginRepository
) : ViewModel() {

    private var sync: Job? = null

    /**
     * Starts a SplashSyncJob in viewModelScope, cancelled when the ViewModel is cleared. Both the
     * Remote Config listeners and SplashActivity.onInitialized ask for it, so while a sync runs, or
     * once one has registered the device, the same job is handed back and the splash routes once.
     */
    @JvmOverloads
    fun syncJob(
        jobKey: String? = null
    ): Job = sync?.takeIf { it.isActive || tokenResult.value?.first == true } ?: viewModelScope.launch(
        block = SplashSyncJob(this, jobKey)
    ).also { sync = it }

    /**
     * Observed by SplashActivity through SplashLoginObserver.
     */
    val tokenResult = MutableLiveData<Pair<Boolean, TokenResponse?>>()

    val missingInfoResult = MutableLiveData<Pair<Boolean, MissingInfo?>>()

    val lazyManager: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    /**
     * Runs once per ViewModel instance. ConfigDefaults.defaults are applied first, then the
     * failure, cancel and success listeners are attached.
     */
    init {
        val manager = lazyManager
        manager.setDefaultsAsync(ConfigDefaults.defaults)
        manager.fetchAndActivate()
            .addOnFailureListener(SplashFailureListener(this))
            .addOnCanceledListener(SplashCancelListener(this))
            .addOnSuccessListener(SplashSuccessListener(this))
    }
}
