package app.splash.listeners

import app.chat.support.AppConfig
import app.chat.support.OnBoardingConfig
import app.chat.support.SessionManager
import com.google.gson.Gson
import com.belsanix.locostudio.ui.splash.SplashViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The first-launch step of the splash (SplashSuccessListener launches it once Remote Config is
 * active): the studio config becomes the stored AppConfig, the onboarding config the stored
 * OnBoardingConfig.
 */
class LoadStudioConfig(private val viewModel: SplashViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    /**
     * If parsing the studio config throws, invoke stops there and the onboarding config is neither
     * read nor stored.
     */
    suspend operator fun invoke() {

        //Fetch studio config
        val configStr =
            viewModel.lazyManager.getString("studio_config")
        val appConfig = Gson().fromJson(configStr, AppConfig::class.java)
        SessionManager.configStore.appConfig().set(appConfig)

        //Fetch onboarding config
        val onboardingStr =
            viewModel.lazyManager.getString("studio_onboarding_config")
        val onboardingConfig =
            Gson().fromJson(onboardingStr, OnBoardingConfig::class.java)
        SessionManager.configStore.onBoardingConfig().set(onboardingConfig)
    }
}
