/*
 * Retrofit calls onResponse for every HTTP reply and onFailure when the call cannot complete. Only
 * non-2xx replies and failures are logged, and a failure logs its throwable too.
 */
package alita

import android.util.Log
import com.belsanix.locostudio.data.network.LogResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Result of a log post: a log line, nothing else; a lost event is not retried.
 */
class LogCallback : Callback<LogResponse> {
    override fun onResponse(call: Call<LogResponse>, response: Response<LogResponse>) {
        // isSuccessful covers codes 200 to 299, so a 503 logs "refused: 503". The body is never
        // read.
        if (!response.isSuccessful) Log.w(TAG, "log post refused: ${response.code()}")
    }

    override fun onFailure(call: Call<LogResponse>, t: Throwable) {
        Log.w(TAG, "log post failed", t)
    }

    private companion object {
        const val TAG = "AlitaLog"
    }
}
