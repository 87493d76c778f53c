package app.splash.listeners

import app.chat.support.AppConfig
import app.chat.support.StudioConfig
import app.chat.support.SessionManager
import c.g.c.Gson
import com.belsanix.locostudio.ui.splash.SplashViewModel

class LoadStudioConfig(private val viewModel: SplashViewModel) {

    /**
     * If parsing the studio config throws, invoke stops there and the onboarding config is neither
     * read nor stored.
     */
    suspend operator fun invoke() {

        //Fetch studio config
        val configStr =
            viewModel.lazyManager.getString("studio_config")
        val appConfig = Gson().fromJson(configStr, StudioConfig::class.java)
        SessionManager.configStore.appConfig().set(appConfig)

        //Fetch onboarding config
        val onboardingStr =
            viewModel.lazyManager.getString("studio_onboarding_config")
        val onboardingConfig =
            Gson().fromJson(onboardingStr, AppConfig::class.java)
        SessionManager.configStore.onBoardingConfig().set(onboardingConfig)
    }
}
