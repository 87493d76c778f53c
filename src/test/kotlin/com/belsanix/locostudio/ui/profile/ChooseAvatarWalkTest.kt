/*
 * Drives onboarding's avatar change under Robolectric: a user is signed in and linked to a social
 * account, onboarding is started and awaited at its username step, and the picture-options dialog
 * leads into the chooser screen built from the intent onboarding requested. The chooser's pick is
 * then checked three ways: against the backend profile, against the session's cached user, and
 * against onboarding fetching the image once the result is delivered back to it. The Studio rule's
 * fake server and session state carry data from each step to the next.
 */
package com.belsanix.locostudio.ui.profile

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.chat.support.SessionManager
import app.network.api.service.UserApi
import backend.Studio
import backend.backendApi
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.user.SocialLinkRequest
import com.belsanix.locostudio.ui.base.ImageSelectActivity
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * A preset avatar from onboarding's username step: the picture options, the avatar grid
 * (Save does nothing before a pick), the pick saved on the backend and handed back to onboarding.
 */
@RunWith(RobolectricTestRunner::class)
class ChooseAvatarWalkTest {
    @get:Rule val studio = Studio()

    @Test
    fun streamerPicksAPresetAvatarDuringOnboarding() {
        studio.signIn("9300000011")
        val user = backendApi<UserApi>("https://main.service.example/v3/")
        studio.server.acceptSocialToken("google-id-token", "cy@example.com")
        // The fake server was told on the line above to accept this exact token, so the two
        // strings must match or the link is refused.
        runBlocking { user.linkSocial(SocialLinkRequest(10, "google-id-token")) }
        val onboarding = studio.start(OnBoardingActivity::class.java)
        // The block yields null until the avatar view is visible, so the wait keeps polling until
        // onboarding has reached that step.
        studio.await("the username step") { onboarding.findViewById<View>(R.id.username_avatar).takeIf { it.visibility == View.VISIBLE } }

        onboarding.findViewById<View>(R.id.change_avatar_button).performClick()
        val options = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("Camera", "Gallery", "Choose an avatar"), options.items.map { it.toString() })
        // Index 2 is the third entry of the list asserted above, the preset-avatar option.
        options.clickOnItem(2)
        val request = shadowOf(onboarding).nextStartedActivityForResult
        assertEquals(ImageSelectActivity.REQUEST_AVATAR, request.requestCode)
        assertEquals(ChooseAvatarActivity::class.java.name, request.intent.component!!.className)
        // Robolectric records started activities but does not launch them, so the chooser is built
        // by hand from the captured intent.
        val choose = Robolectric.buildActivity(ChooseAvatarActivity::class.java, request.intent).setup().get()

        val grid = choose.findViewById<RecyclerView>(R.id.avatarRV)
        // A RecyclerView creates its child views only once measured and laid out, so each poll
        // lays it out on a 1080 by 1920 frame; the walk needs exactly four tiles before going on.
        studio.await("the avatar grid") { grid.apply { measure(0, 0); layout(0, 0, 1080, 1920) }.takeIf { it.childCount == 4 } }
        val save = choose.findViewById<View>(R.id.saveBtn)
        // Save pressed with nothing picked must leave the button disabled and the screen open, as
        // the two checks below require.
        save.performClick()
        assertFalse(save.isEnabled)
        assertFalse(choose.isFinishing)
        // The second tile (child 1) is the one whose path the later check expects to end in
        // a2.png.
        grid.getChildAt(1).findViewById<ImageView>(R.id.avatar).performClick()
        save.performClick()
        studio.await("the avatar saved") { choose.takeIf { it.isFinishing } }

        // The chooser returns the pick as the "avatar" string extra; the !! fails the test if that
        // extra is missing.
        val picked = shadowOf(choose).resultIntent.getStringExtra("avatar")!!
        assertTrue(picked.endsWith("/static/avatars/a2.png"))
        assertEquals(picked, runBlocking { user.getMeProfile().body()!!.avatar })
        assertEquals(picked, SessionManager.getUser()?.avatar)
        // Onboarding shows the pick: its avatar view asks for the picture.
        fun fetches() = studio.server.requests.count { it.path == "/static/avatars/a2.png" }
        // The fetch count is taken before the result is delivered, so the later wait is satisfied
        // only by a fetch that delivering the result caused.
        val before = fetches()
        // The chooser's own result code and intent are replayed into onboarding under the original
        // request intent, just as the system would return them.
        shadowOf(onboarding).receiveResult(request.intent, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        studio.await("the avatar shown") { fetches().takeIf { it > before } }
    }
}
