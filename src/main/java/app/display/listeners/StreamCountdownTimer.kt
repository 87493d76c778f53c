/*
 * Counts down three seconds on the counter label at one-second ticks. It then shows an
 * about-to-start message, waits two more seconds and starts the stream and its UI. The timer
 * drives the ticks, and its finish launches the second stage on the service's lifecycle scope, so
 * that stage ends with the service lifecycle. A null binding skips the label updates, but the
 * stream still starts.
 */
package app.display.listeners

import android.os.CountDownTimer
import androidx.lifecycle.lifecycleScope
import app.binding.CounterBinding
import app.chat.support.AppUtils
import com.belsanix.locostudio.R
import com.belsanix.locostudio.service.DisplayService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StreamCountdownTimer(
    private val binding: CounterBinding?,
    private val service: DisplayService
) : CountDownTimer(3000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Shows whole seconds left, rounded down by integer division: 2500 ms left shows 2.
        binding?.counterText?.text = (millisUntilFinished / 1000).toString()
    }

    override fun onFinish() {
        service.lifecycleScope.launch {
            CountdownFinishCoroutine(binding, service).run()
        }
    }

    class CountdownFinishCoroutine(
        private val label: CounterBinding?,
        private val service: DisplayService
    ) {
        suspend fun run() {
            label?.counterText?.text =
                AppUtils.getStringRes(service, R.string.stream_is_about_to_start)
            delay(2000)
            // The stream starts with the service's own handler before its UI is switched to the
            // running state.
            service.startStream(service.streamHandler)
            service.startStreamUi()
        }
    }
}
