/*
 * Runs the start-up check twice on one application and expects two different refusals. With the
 * native library folder pointed at a path that does not exist, it must return false with "Library
 * Error". With the app's package entry removed as well, it must return false with no message.
 */
package com.belsanix.locostudio

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The start-up pack-list and library check refuses whatever it finds missing. */
@RunWith(RobolectricTestRunner::class)
class SkuCheckTest {

    @Test
    fun missingLibraryFolderOrMissingPackListFailsWithItsMessage() {
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = File(app.cacheDir, "no-such-lib").path
        assertEquals(Pair(false, "Library Error"), app.isValidSkuAbe())

        // The library folder is still missing at this point, so the expected null message shows
        // that the missing package entry is what gets reported.
        shadowOf(app.packageManager).removePackage(app.packageName)
        assertEquals(Pair(false, null), app.isValidSkuAbe())
    }
}
