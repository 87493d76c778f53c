/*
 * Loads tags, then games, then stream data from the Ivory repository, one after another. Each
 * result is published into the view model's observable values, and isLoading is set around every
 * request. Each later fetch is launched in viewModelScope only after the previous one succeeds, so
 * a failure ends the chain. Each step reports failure to its own field: title for tags,
 * description for games, and stringPair for stream data.
 */
package app.stream.defaults

import androidx.lifecycle.viewModelScope

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsViewModel

import kotlinx.coroutines.launch

class GetAllStreamTagsCoroutine (val model: StreamDefaultsViewModel) {

    suspend fun run() {
        model.isLoading.value = true
        when(val apiResponse = model.ivoryRepository.fetchTags()) {
            is Success -> {
                // A null results list stores null in tags, not an empty list.
                model.tags.value = apiResponse.data.results?.toMutableList()
                model.isLoading.value = false
                // run() returns once this launch is queued, so the games and stream-data fetches
                // finish later and callers cannot await them.
                model.viewModelScope.launch {
                    model.isLoading.value = true
                    when(val apiResponse = model.ivoryRepository.fetchGames()) {
                        is Success -> {
                            model.games.value = apiResponse.data.results?.toMutableList()
                            model.isLoading.value = false
                            model.viewModelScope.launch {
                                model.isLoading.value = true
                                when(val apiResponse = model.ivoryRepository.fetchStreamData()) {
                                    is Success -> {
                                        model.streamData.value = apiResponse.data!!
                                        model.isLoading.value = false
                                    }
                                    is ApiError -> {
                                        // An exception that is not an IvoryApiError yields a null
                                        // code and message instead of throwing.
                                        val error = apiResponse.exception as? IvoryApiError
                                        model.stringPair.value = Pair(error?.code, error?.message)
                                        model.isLoading.value = false
                                    }
                                }
                            }
                        }
                        is ApiError -> {
                            val error = apiResponse.exception as? IvoryApiError
                            model.description.value = error?.message
                            model.isLoading.value = false
                        }
                    }
                }
            }
            is ApiError -> {
                val error = apiResponse.exception as? IvoryApiError
                model.title.value = error?.message
                model.isLoading.value = false
            }
        }
    }
}
