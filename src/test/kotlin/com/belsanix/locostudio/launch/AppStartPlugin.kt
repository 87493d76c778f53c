package com.belsanix.locostudio.launch

import org.robolectric.internal.TestEnvironment
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.inject.Injector
import javax.inject.Inject

/**
 * Every Robolectric test starts the app as AppStartRunner does: the manifest's content providers
 * (CoreInitProvider) are created before StudioApp.onCreate. Registered in META-INF/services.
 */
class AppStartPlugin @Inject constructor(private val injector: Injector) : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val environment = injector.getInstance(TestEnvironment::class.java)
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
    }
}
