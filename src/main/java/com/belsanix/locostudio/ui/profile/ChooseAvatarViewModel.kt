/*
 * Holds the avatar screen's state in four LiveData fields and runs the fetch and change work in
 * viewModelScope. Both coroutines are therefore cancelled when the view model is cleared. The
 * avatar fetch starts once, when the view model is constructed.
 */
package com.belsanix.locostudio.ui.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.profile.avatar.changeAvatarCoroutine
import app.profile.avatar.fetchAvatarsCoroutine
import app.repository.LocoRepositoryContract
import com.belsanix.locostudio.data.user.AvatarInfo
import kotlinx.coroutines.launch

class ChooseAvatarViewModel(
    val repository: LocoRepositoryContract
) : ViewModel() {
    /**
     * All four fields start with no value, so their observers are not called until something sets
     * one.
     */
    val avatars: MutableLiveData<List<AvatarInfo>> = MutableLiveData()
    val filteredAvatars: MutableLiveData<List<AvatarInfo>> = MutableLiveData()
    val selectedAvatarWithName: MutableLiveData<Pair<AvatarInfo, String?>> = MutableLiveData()
    val savedAvatar: MutableLiveData<AvatarInfo> = MutableLiveData()

    init {
        // Runs after the LiveData fields above exist, so the fetch can post into them.
        viewModelScope.launch {
            fetchAvatarsCoroutine(this@ChooseAvatarViewModel)
        }
    }

    /**
     * Returns the launched Job; each call starts a separate coroutine, so repeated calls run
     * independently.
     */
    fun changeAvatar(avatarInfo: AvatarInfo) = viewModelScope.launch {
        changeAvatarCoroutine(this@ChooseAvatarViewModel, avatarInfo)
    }
}
