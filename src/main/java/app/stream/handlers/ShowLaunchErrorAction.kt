/*
 * Shows a toast on the stream activity saying the app could not be launched.
 */
package app.stream.handlers

import app.chat.support.AppUtils
import com.belsanix.locostudio.ui.stream.StreamActivity

class ShowLaunchErrorAction(private val activity: StreamActivity) : () -> Unit {
    override fun invoke() {
        AppUtils.showToast(activity, "unable to launch this app")
    }
}
