/*
 * A Robolectric lifecycle plugin that, for every test environment, turns on content-provider
 * installation before the application state is set up. It also gives the JVM a default
 * uncaught-exception handler when none is set.
 */
package com.belsanix.locostudio.launch

import org.robolectric.internal.TestEnvironment
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.inject.Injector
import javax.inject.Inject

/**
 * Every Robolectric test starts the app as AppStartRunner does: the manifest's content providers
 * (CoreInitProvider) are created before StudioApp.onCreate. Registered in META-INF/services.
 * Android's runtime always has a default uncaught-exception handler, which Crashlytics hands a crash
 * on to (with none it exits the process); the host's prints the trace, as the JVM does without one.
 */
class AppStartPlugin @Inject constructor(private val injector: Injector) : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val environment = injector.getInstance(TestEnvironment::class.java)
        // The setter is looked up by name on the environment's runtime class and invoked by
        // reflection; if the method is absent, getMethod throws NoSuchMethodException.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        // An existing handler is left in place; a handler is installed only when the slot is
        // empty.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                System.err.print("Exception in thread \"${thread.name}\" ")
                e.printStackTrace()
            }
        }
    }
}
