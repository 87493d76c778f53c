package com.belsanix.locostudio.ui.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LocoRepository
import com.belsanix.locostudio.data.user.AvatarInfo
import kotlinx.coroutines.launch

/**
 * Holds avatar state across configuration changes. The fetch below starts once, when the ViewModel
 * is constructed, not on every activity recreation.
 */
class ChooseAvatarViewModel(
    val locoRepo: LocoRepository
) : ViewModel() {
    init {
        viewModelScope.launch {
            // postValue delivers the list on the main thread whatever dispatcher the repository
            // call finishes on.
            avatars.postValue(locoRepo.getAvatars())
        }
    }

    val avatars: MutableLiveData<List<AvatarInfo>> = MutableLiveData()
    val filteredAvatars: MutableLiveData<List<AvatarInfo>> = MutableLiveData()
    val selectedAvatarWithName: MutableLiveData<Pair<AvatarInfo, String>> = MutableLiveData()
    val savedAvatar: MutableLiveData<AvatarInfo> = MutableLiveData()
}
