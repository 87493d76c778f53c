/*
 * Lets the user pick an avatar from a grid and save it. onCreate subscribes four
 * ChooseAvatarViewModel LiveData fields to consumer objects that each receive this activity, and
 * shows the signed-in user's current avatar. It also binds the grid adapter over the activity's
 * `avatars` list and attaches the back and save listeners. A tap in the grid previews that avatar,
 * records it in `selectedAvatar` and enables the save button, which starts disabled.
 */
package com.belsanix.locostudio.ui.profile

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.chat.listeners.AvatarListAdapter
import app.profile.avatar.AvatarFetchFailedConsumer
import app.profile.avatar.AvatarListConsumer
import app.profile.avatar.AvatarListFailedConsumer
import app.profile.avatar.AvatarSaveClickListener
import app.profile.avatar.AvatarUploadSuccessConsumer
import app.profile.avatar.BackClickListener
import app.profile.avatar.ChooseAvatarBaseActivity
import app.chat.support.AppUtils
import app.chat.support.AppUtils.loadImage
import app.chat.support.SessionManager
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.user.AvatarInfo
import com.belsanix.locostudio.data.util.GridItemSpacingDecoration

class ChooseAvatarActivity : ChooseAvatarBaseActivity(), AvatarListAdapter.AvatarClickListener {
    companion object {
        const val NO_VALUE = 0
    }

    val viewModel by viewModels<ChooseAvatarViewModel>()
    /**
     * Backing list for the grid: onCreate hands this same list object to AvatarListAdapter.
     */
    @JvmField val avatars = ArrayList<AvatarInfo>()
    /**
     * Null until the first grid tap; each later tap replaces it with the tapped avatar.
     */
    @JvmField var selectedAvatar: AvatarInfo? = null
    override fun getLayoutResId(): Int = R.layout.activity_choose_avatar

    /**
     * Toggles the save button and greys its text, using text_primary when enabled and
     * text_secondary when disabled. If the layout has no saveBtn, the safe call skips everything.
     */
    fun setSaveEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.saveBtn)?.apply {
            isEnabled = enabled
            setTextColor(
                AppUtils.getColorCompat(
                    this@ChooseAvatarActivity,
                    if (enabled) R.color.text_primary else R.color.text_secondary
                )
            )
        }
    }

    /**
     * Only previews locally: the header image shows the tapped avatar and the choice is kept in
     * selectedAvatar. This method does not call the view model.
     */
    override fun onAvatarClick(avatarInfo: AvatarInfo) {
        findViewById<ImageView>(R.id.userAvatar)?.loadImage(avatarInfo.avatar)
        selectedAvatar = avatarInfo
        setSaveEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.run {
            // Each observer is tied to this activity's lifecycle, so it receives values only while
            // the activity is started and is removed when the activity is destroyed.
            avatars.observe(this@ChooseAvatarActivity, AvatarListConsumer(this@ChooseAvatarActivity))
            filteredAvatars.observe(this@ChooseAvatarActivity, AvatarListFailedConsumer(this@ChooseAvatarActivity))
            selectedAvatarWithName.observe(this@ChooseAvatarActivity, AvatarUploadSuccessConsumer(this@ChooseAvatarActivity))
            savedAvatar.observe(this@ChooseAvatarActivity, AvatarFetchFailedConsumer(this@ChooseAvatarActivity))
        }

        this@ChooseAvatarActivity.findViewById<ImageView>(
            R.id.userAvatar
        )?.apply {
            // Before any selection, the preview shows the signed-in user's avatar; if there is no
            // current user, loadImage receives null.
            val user = SessionManager.getCurrentUser()
            loadImage(user?.avatar)
        }

        findViewById<RecyclerView>(R.id.avatarRV)?.also {
            it.addItemDecoration(GridItemSpacingDecoration(it.context, R.dimen.avatar_item_offset))
            it.adapter = AvatarListAdapter(avatars, this)
        }

        findViewById<ImageView>(
            R.id.backButton
        )?.apply {
            setOnClickListener(BackClickListener(this@ChooseAvatarActivity))
        }

        // Starts disabled, so nothing can be saved until onAvatarClick runs; a disabled button
        // does not deliver clicks to the listener attached below.
        setSaveEnabled(false)

        findViewById<TextView>(R.id.saveBtn)?.apply {
            setOnClickListener(AvatarSaveClickListener(this@ChooseAvatarActivity))
        }
    }
}
