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
import c.g.b.z.k_2
import com.belsanix.locostudio.data.login.TokenResponse
import com.belsanix.locostudio.data.user.MissingInfo
import kotlinx.coroutines.launch

class SplashViewModel(
    val locoRepositoryContract: LocoRepository,
    val loginRepositoryContract: LoginRepository
) : ViewModel() {

    /**
     * Each call starts a new SplashSyncJob in viewModelScope, and the job is cancelled when the
     * ViewModel is cleared.
     */
    fun syncJob(
        jobKey: String? = null
    ) = viewModelScope.launch(
        block = SplashSyncJob(this, jobKey)
    )

    /**
     * Observed by SplashActivity through SplashLoginObserver.
     */
    val tokenResult = MutableLiveData<Pair<Boolean, TokenResponse?>>()

    val missingInfoResult = MutableLiveData<Pair<Boolean, MissingInfo?>>()

    private val lazyManager: k_2 by lazy { k_2.d() }

    /**
     * Runs once per ViewModel instance. ConfigDefaults.defaults are applied first, then the
     * failure, cancel and success listeners are attached.
     */
    init {
        val manager = lazyManager
        manager.f(ConfigDefaults.defaults)
        manager.a()
            .g(SplashFailureListener(this))
            .a(SplashCancelListener(this))
            .e(SplashSuccessListener(this))
    }
}
