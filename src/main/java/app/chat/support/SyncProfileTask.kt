/*
 * A suspend function object that shares a profile. It shows progress on a BaseActivity host,
 * builds the profile share text from the session app config, hides the progress, then passes the
 * text and the avatar URL to shareMessageV2.
 */
package app.chat.support

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import app.base.BaseActivity
import com.belsanix.locostudio.data.user.Profile

class SyncProfileTask(private val context: Context, private  val profile: Profile) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Only a BaseActivity context gets the progress; any other context skips it but still
        // shares.
        val unitHost = context as? BaseActivity

        unitHost?.showProgress(
            "Preparing to share ...",
            false
        )

        // If shareMessage is missing from the config, the share goes ahead with an empty message
        // instead of stopping.
        val message: String = getSessionAppConfig().shareMessage?.profileShareMessage(profile) ?: ""

        unitHost?.hideProgress()

        shareMessageV2(
            host = context,
            shareMessage = message,
            imageUrl = profile.avatarUrl,
            bitmap = null
        )
    }

}
