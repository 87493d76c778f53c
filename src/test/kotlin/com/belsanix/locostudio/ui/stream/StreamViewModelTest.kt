/*
 * Robolectric tests of StreamViewModel using the real repositories over backendApi against the
 * Studio server. A new view model fetches the user's streaming permission on its own. Each test
 * then launches the matching startup task in the view model's scope by hand and awaits its
 * LiveData. The first test runs a fresh account and then the same account with a username and
 * stream defaults. The second checks which installed apps refresh lists and in what order.
 */
package com.belsanix.locostudio.ui.stream

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.lifecycle.viewModelScope
import app.chat.support.SessionManager
import app.network.api.service.AuthApi
import app.network.api.service.DashboardApi
import app.network.api.service.UserApi
import app.repository.IvoryRepository
import app.repository.LocoRepository
import app.repository.LoginRepositoryImpl
import app.stream.handlers.CanStreamTask
import app.stream.handlers.NotStreamerTask
import backend.Studio
import backend.backendApi
import com.belsanix.locostudio.data.user.UpdateProfileBody
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The home's view model against the backend replacement: the startup job's permissions decide
 * between the streamer and not-a-streamer paths, and refresh lists the installed games.
 */
@RunWith(RobolectricTestRunner::class)
class StreamViewModelTest {
    @get:Rule val studio = Studio()

    /**
     * The repositories are lazy, so they are built inside the test body, after the Studio rule has
     * started, and not when the test class is constructed.
     */
    private val login by lazy { LoginRepositoryImpl(backendApi<AuthApi>("https://main.service.example/v3/")) }
    private val loco by lazy { LocoRepository(backendApi<UserApi>("https://main.service.example/v3/")) }
    private val ivory by lazy { IvoryRepository(backendApi<DashboardApi>("https://third.service.example/")) }

    @Before
    fun noGameList() {
        // Empty remote-config defaults leave game_list unconfigured unless a test sets it.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    @Test
    fun permissionsFromTheBackendChooseTheStreamerOrTheMissingInfoPath() {
        studio.signIn("9000000031")
        val newcomer = StreamViewModel(ivory, loco, login)
        // first is true when the fetch itself succeeded; a new account has canStream 0.
        val denied = studio.await { newcomer.permissionResult.value }
        assertTrue(denied.first)
        assertEquals(0, denied.second!!.canStream)
        // The not-a-streamer task is launched by hand as the startup job would, and it reports the
        // account's missing info, not stream data.
        newcomer.viewModelScope.launch(block = NotStreamerTask(newcomer))
        val missing = studio.await { newcomer.missingInfoResult.value }
        assertTrue(missing.first)
        assertEquals("9000000031", missing.second!!.phoneNumber)
        assertNull(newcomer.streamDataResult.value)

        runBlocking { ivory.updateProfile(UpdateProfileBody().apply { userName = "kai_plays" }) }
        // The stream key comes with the stream defaults, which the streamer has set by now.
        runBlocking { ivory.createStream(null, okhttp3.RequestBody.Companion.create(null, "Kai live"), null, null, null, null) }
        // A second view model is needed because the permission is fetched only on construction,
        // and the profile and defaults have changed since.
        val streamer = StreamViewModel(ivory, loco, login)
        assertEquals(1, studio.await { streamer.permissionResult.value }.second!!.canStream)
        streamer.viewModelScope.launch(block = CanStreamTask(streamer))
        val data = studio.await { streamer.streamDataResult.value }
        assertTrue(data.first)
        assertTrue(data.second!!.streamKey!!.isNotEmpty())
        // takeIf turns true into null, so await keeps waiting until refreshing is false.
        assertFalse(studio.await { streamer.isRefreshing.value?.takeIf { !it } })
    }

    @Test
    fun refreshListsInstalledNonSystemAppsWithTheConfiguredGamesFirst() {
        val context = RuntimeEnvironment.getApplication()
        val packages = shadowOf(context.packageManager)
        // The launcher carries FLAG_SYSTEM and must be left out of the list.
        for ((name, system) in listOf("com.test.chess" to false, "com.test.launcher" to true, "com.test.racing" to false)) {
            packages.installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply {
                    packageName = name
                    flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
                }
            })
        }
        // game_list is comma-separated: the installed racing is listed first, the uninstalled
        // com.other is skipped, and chess follows as an ordinary app.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("game_list" to "com.test.racing,com.other"))
        val viewModel = StreamViewModel(ivory, loco, login)
        viewModel.refresh(context)
        // Only the test packages are kept, so other apps present in the environment do not affect
        // the expected order.
        val listed = studio.await { viewModel.appsResult.value }.map { it.packageName }.filter { it.startsWith("com.test.") }
        assertEquals(listOf("com.test.racing", "com.test.chess"), listed)
    }
}
