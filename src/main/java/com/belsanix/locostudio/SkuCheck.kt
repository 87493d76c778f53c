/*
 * Computes two booleans and folds them into one result. If the package query throws, it counts as
 * an empty list, so the pack-list check fails instead of throwing.
 */
package com.belsanix.locostudio

import android.content.Context
import android.os.Build
import java.io.File

/**
 * Start-up check (StudioApp): the pack list, the package manager's list of installed packages that
 * the game picker reads, must be readable and hold this app, and the app's library must be set up
 * for this device: a primary ABI and an existing native-library folder. Returns true with no
 * message, or false with what is missing (no message when both are).
 */
fun Context.isValidSkuAbe(): Pair<Boolean, String?> {
    val packs = try {
        packageManager.getInstalledPackages(0)
    } catch (e: RuntimeException) {
        emptyList()
    }
    val packListThere = packs.any { it.packageName == packageName }
    val libraryDir = applicationInfo.nativeLibraryDir?.let { File(it) }
    // Passes only with at least one supported ABI and a native-library path that exists as a
    // directory. A null path fails the check.
    val libraryReady = Build.SUPPORTED_ABIS.isNotEmpty() && libraryDir != null && libraryDir.isDirectory
    return when {
        packListThere && libraryReady -> Pair(true, null)
        packListThere -> Pair(false, "Library Error")
        libraryReady -> Pair(false, "Pack List isn't there")
        else -> Pair(false, null)
    }
}
