/*
 * A JUnit runner that switches on content-provider installation in the sandbox's test environment
 * before each test. As a result, providers are created ahead of the application's onCreate.
 */
package com.belsanix.locostudio.launch

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Starts the app as Android does: the manifest's content providers (CoreInitProvider) are created
 * before StudioApp.onCreate. Robolectric can do this but leaves it off by default.
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        // The switch is set before the call is handed to the superclass, so it is already in place
        // while the superclass prepares the test.
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
