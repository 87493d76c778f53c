/*
 * Context and Activity extensions for start-up checks, most of which hand on to AppUtils.
 * openUpdatePage builds the store link from this app's package name.
 */
package app.studio.core.support

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.chat.support.AppUtils

/** Whether every one of the given runtime permissions is granted. */
fun Context.hasPermissions(permissions: Array<String>) = AppUtils.hasPermissions(this, permissions)

/** Whether the app may draw the floating controller a stream needs. */
fun Context.canStartStream() = AppUtils.canStartStream(this)

/** Opens this app's store page, in the store app if there is one, else in a browser. */
fun Activity.openUpdatePage() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}

/** This app's draw-over-apps settings screen, where the user grants what canStartStream checks. */
fun Context.permissionSettingsIntent() = AppUtils.overlayPermissionIntent(this)
