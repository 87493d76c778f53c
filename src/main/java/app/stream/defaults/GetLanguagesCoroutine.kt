/*
 * Fetches the language options and publishes them to the view model's languages value. On an API
 * error nothing changes, so the earlier list stays and no error is reported.
 */
package app.stream.defaults

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.stream.StreamDefaultOptions
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsViewModel

class GetLanguagesCoroutine(val model: StreamDefaultsViewModel) {
    suspend fun run() {
        when(val apiResponse = model.locoRepository.getLanguages()) {
            is Success -> {
                model.languages.value = (apiResponse.data as StreamDefaultOptions).languages
            }
            is ApiError -> {
            }
        }

    }
}
