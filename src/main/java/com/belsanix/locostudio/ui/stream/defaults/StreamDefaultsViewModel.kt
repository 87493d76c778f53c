/*
 * Holds the LiveData state for editing stream defaults and sends those defaults to the stream
 * service. On creation it starts two coroutines, one for tags and one for languages, each given
 * this ViewModel. updateStreamData turns the fields into plain-text multipart bodies, then creates
 * or updates the stream. Whether a stream default already sits in SessionManager.deepLinkStore
 * decides which call is made. Progress and outcome are published through isLoading, isCreated and
 * updateResult.
 */
package com.belsanix.locostudio.ui.stream.defaults

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.support.SessionManager
import app.repository.LocoRepository
import app.repository.StreamService
import app.stream.defaults.GetAllStreamTagsCoroutine
import app.stream.defaults.GetLanguagesCoroutine
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.LogoutEvent
import com.belsanix.locostudio.data.stream.Game
import com.belsanix.locostudio.data.stream.Languages
import com.belsanix.locostudio.data.stream.StreamData
import com.belsanix.locostudio.data.stream.Tag
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

class StreamDefaultsViewModel(
    private val ivoryRepositoryContract: StreamService,
    private val locoRepositoryContract: LocoRepository
) : ViewModel() {
    val tags = MutableLiveData<List<Tag>>()

    val title = MutableLiveData<String>()
    val games = MutableLiveData<List<Game>>()
    val description = MutableLiveData<String>()

    val streamData = MutableLiveData<StreamData>()


    val stringPair = MutableLiveData<Pair<String?, String?>>()
    val isLoading = MutableLiveData<Boolean>()
    /**
     * Success flag and message. The message may be null when the error is not an IvoryApiError.
     */
    val updateResult = MutableLiveData<Pair<Boolean, String?>>()
     /**
      * True only after a successful create, false after a successful update.
      */
     val isCreated = MutableLiveData<Boolean>()
    val languages = MutableLiveData<List<Languages>>()


    // The repositories under the names GetAllStreamTagsCoroutine and GetLanguagesCoroutine read.
    val ivoryRepository: StreamService get() = ivoryRepositoryContract
    val locoRepository: LocoRepository get() = locoRepositoryContract

    init {
        // The two loads run concurrently. On failure the languages simply never get a value.
        viewModelScope.launch {
            GetAllStreamTagsCoroutine(this@StreamDefaultsViewModel).run()
        }
        viewModelScope.launch {
            GetLanguagesCoroutine(this@StreamDefaultsViewModel).run()
        }
    }

    /**
     * Returns the launched Job. Loading is set true before any work and cleared on both handled
     * result types.
     */
    fun updateStreamData(
        normalizedImage: MultipartBody.Part?,
        streamData: StreamData
    ) = viewModelScope.launch {
        isLoading.value = true

        // Convert the stream fields to RequestBody
        val titleRequestBody: RequestBody? = streamData.title?.toRequestBody("text/plain".toMediaTypeOrNull())
        val descriptionRequestBody: RequestBody? = streamData.description?.toRequestBody("text/plain".toMediaTypeOrNull())
        val languageRequestBody: RequestBody? = streamData.language?.toRequestBody("text/plain".toMediaTypeOrNull())
        val gameUid: RequestBody? = streamData.gameUid?.toRequestBody("text/plain".toMediaTypeOrNull())
        // For tags holding "fps" and "ranked", this gives the JSON text ["fps","ranked"], which is
        // sent as the recommended part.
        val tags = JSONArray(streamData.tags).toString()
        val recommended = tags.toRequestBody("text/plain".toMediaTypeOrNull())

        // Determine whether to create or update the stream
        val isCreate = SessionManager.deepLinkStore.streamDefault().value == null

        // Repository operation
        val result = if (isCreate) {
            // Chosen when the store has no stream default yet.
            ivoryRepositoryContract.createStream(
                normalizedImage,
                titleRequestBody,
                descriptionRequestBody,
                recommended,
                gameUid,
                languageRequestBody
            )
        } else {
            ivoryRepositoryContract.updateStream(
                normalizedImage,
                titleRequestBody,
                descriptionRequestBody,
                recommended,
                gameUid,
                languageRequestBody
            )
        }

        // Handle the result
        when (result) {
            is Success -> {
                // Refreshes stream data before loading is cleared; its return value is not used
                // here.
                ivoryRepositoryContract.fetchStreamData();
                isLoading.value = false

                isCreated.value = isCreate

                updateResult.value = Pair(true, "Stream defaults are Updated")
            }


            is ApiError -> {

                // Any other exception type becomes null here, which yields Pair(false, null).
                val error = result.exception as? IvoryApiError
                // Only this exact code and message pair triggers a logout event, and in that case
                // updateResult is not set.
                if(error?.errorCode == "404" && error.errorMessage == "User marked fake!"){
                    EventBus.getDefault().post(LogoutEvent("Session Expired, Logging out ...", true))
                }else{
                    updateResult.value = Pair(false, error?.message)
                }
                isLoading.value = false
            }
        }
    }


}
