/*
 * After a stream connection fails, checks again whether the signed-in user is still live and posts
 * Pair(key, result) to viewModel.messages.
 */
package app.irl.listeners

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import app.chat.support.SessionManager
import com.belsanix.locostudio.ui.irl.IRLViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The retry check as a coroutine block, launched by the IRL screen when the connection fails.
 */
class StreamRetryJob(private val viewModel: IRLViewModel, private val key: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = streamRetryJob(viewModel, key)
}

suspend fun streamRetryJob(viewModel: IRLViewModel,key:String) {
    val uid = SessionManager.getUser()?.uid
    // Without a uid, no profile is fetched and false is posted straight away.
    if(uid.isNullOrEmpty()){
        viewModel.messages.value = Pair(key,false)
        return
    }
    val profileResponse = viewModel.ivoryRepository.fetchProfile(uid)
    // A success also stores the profile in SessionManager, and its isLive can be null when the
    // response holds no profile. An ApiError posts false.
    when (profileResponse) {
        is Success -> {
            SessionManager.saveProfile(profileResponse.data.data)
            viewModel.messages.value = Pair(key,profileResponse.data.data?.isLive)
        }
        is ApiError -> {
            viewModel.messages.value = Pair(key,false)
        }
    }
}
