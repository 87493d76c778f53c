/*
 * Runs a live RTMP broadcast screen: it builds a Streamer over the OpenGL surface, wires the chat
 * and queue lists and the control buttons to listener classes that receive the activity, and
 * reacts to connection events from the default EventBus. Stream state is kept in the isStreaming
 * LiveData, which the event handler updates with postValue. The retrying flag is set by
 * retryConnection and cleared by a successful reconnect or by stopStreamer. After a failed
 * connection, the code hands off to a retry job in the view model, ends the stream, or asks the
 * RTMP client to reconnect, and reports each outcome through the track* helpers.
 */
package com.belsanix.locostudio.ui.irl

import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Size
import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.RtmpEventPublisher
import app.base.StatusBarColorRunnable
import app.base.showSnackbar
import app.chat.support.AppConstants
import app.chat.support.AppUtils
import app.chat.support.SessionManager
import app.chat.support.streamStartTime
import app.chat.support.trackStreamDisconnected
import app.chat.support.trackStreamEnded
import app.chat.support.trackStreamReconnected
import app.chat.support.trackStreamReconnecting
import app.chat.support.trackStreamStarted
import app.chat.support.visibleHideInvisible
import app.irl.listeners.BaseStreamActivity
import app.irl.listeners.ChatLoadErrorObserver
import app.irl.listeners.ChatMessagesObserver
import app.irl.listeners.ChatScrollObserver
import app.irl.listeners.DisableOverlayClickListener
import app.irl.listeners.EnableOverlayClickListener
import app.irl.listeners.PauseResumeClickListener
import app.irl.listeners.QueueAddObserver
import app.irl.listeners.QueueRefreshObserver
import app.irl.listeners.StartStreamClickListener
import app.irl.listeners.StreamConnectedObserver
import app.irl.listeners.StreamRetryJob
import app.irl.listeners.StreamStatusObserver
import app.irl.listeners.SurfaceCallback
import app.irl.listeners.WatchingCountObserver
import app.stream.model.RtmpEvent
import app.streaming.camera.Streamer
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.stream.chat.Message
import com.belsanix.locostudio.data.stream.event.StreamRtmpEvent
import com.belsanix.locostudio.rtmp.view.OpenGlView
import io.rtmpkit.gl.filter.ImageObjectFilterRender
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IRLActivity : BaseStreamActivity() {

    companion object {
        @JvmField
        val TAG: String = IRLActivity::class.java.simpleName
    }

    val viewModel: IRLViewModel by viewModels()
    /**
     * Fetched lazily, so the camera service is looked up only on first read.
     */
    val cameraManagerDelegate = lazy {
        applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }
    /**
     * Queried only on first access; getCameraCharacteristics throws if the device has no camera
     * with this id.
     */
    val cameraCharacteristicsDelegate = lazy {
        cameraManagerDelegate.value.getCameraCharacteristics("1")
    }
    @JvmField
    var streamer: Streamer? = null
    val connectionChecker = RtmpEventPublisher()
    /**
     * Milliseconds from the chronometer base to the most recent connection failure, set in the
     * CONNECTION_FAILED branch.
     */
    @JvmField
    var disconnectElapsed: Long = 0
    /**
     * Starts false; isStreamingOn reads the current value, so a postValue still pending from
     * another thread is not visible yet.
     */
    @JvmField
    var isStreaming = MutableLiveData(false)
    /**
     * True from a scheduled reconnect in retryConnection until the next successful connection of a
     * live stream or a call to stopStreamer.
     */
    var retrying = false
    @JvmField
    val chatMessages = mutableListOf<Message>()
    @JvmField
    var previewSize: Size? = null
    /**
     * Read from the session settings once, when the activity is constructed; applyMuteState
     * applies it to the audio and the buttons.
     */
    @JvmField
    var muted = SessionManager.session().settings.muted

    override fun getLayoutResId() = R.layout.activity_irl

    /** The view with this id in the screen, or null (the lookup the listeners use). */
    fun findCachedView(id: Int): View? = findViewById(id)

    override fun onCreate(arguments: Bundle?) {
        super.onCreate(arguments)
        // Posted to run 50 ms later rather than immediately, so it runs after the current
        // main-thread work.
        Handler(mainLooper).postDelayed(
            StatusBarColorRunnable(this, android.R.color.transparent, false), 50
        )

        // Paired with unregister in onDestroy; onStreamRtmpEvent receives events only while
        // registered.
        EventBus.getDefault().register(this)

        viewModel.messages.observe(this, StreamStatusObserver(this))
        isStreaming.observe(this, StreamConnectedObserver(this))
        viewModel.irlController.stickerLiveData.observe(this, ChatScrollObserver(this))
        viewModel.irlController.stickerTextLiveData.observe(this, ChatLoadErrorObserver(this))
        viewModel.irlController.chatHistoryLiveData.observe(this, ChatMessagesObserver(this))
        viewModel.irlController.chatMessageLiveData.observe(this, QueueAddObserver(this))
        viewModel.irlController.chatNotificationLiveData.observe(this, QueueRefreshObserver(this))
        viewModel.irlController.unreadCountLiveData.observe(this, WatchingCountObserver(this))

        val surfaceView = findViewById<OpenGlView>(R.id.surfaceView)
        val streamer = Streamer(surfaceView, connectionChecker)

        // Configured before the streamer is stored in the public field that the listeners given
        // this activity can reach.
        streamer.rtmp.encoder.enabled = false
        streamer.rtmp.frameRate = 10
        streamer.rtmp.keyFrameInterval = 10

        this.streamer = streamer
        surfaceView?.holder?.addCallback(SurfaceCallback(this))

        // Both scroll checks return false, so the queue row cannot be scrolled.
        findViewById<RecyclerView>(R.id.queueRv)?.layoutManager = object : LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // The chat list and the diamond-sticker queue the chat observers fill (no moderation here).
        val chatCallback = object : app.stream.callback.StickerMessageCallback {
            override fun onStickerReceived(sticker: com.belsanix.locostudio.data.stream.chat.sticker.Sticker) {}
            override fun onStickerHidden() {}
            override fun onStickerCleared() {}
            override fun onMessageReceived(response: com.belsanix.locostudio.data.stream.chat.MessageResponse) {}
        }
        findViewById<RecyclerView>(R.id.chatRV)?.apply {
            layoutManager = LinearLayoutManager(this@IRLActivity)
            adapter = app.chat.listeners.MessageListAdapter(ArrayList(), chatCallback)
        }
        // The queue adapter gets the RecyclerView itself and the same no-op callback as the chat
        // list.
        findViewById<RecyclerView>(R.id.queueRv)?.let { it.adapter = app.chat.listeners.MessageQueueAdapter(it, chatCallback) }

        findViewById<TextView>(R.id.streamStartStop)?.setOnClickListener(StartStreamClickListener(this))
        findViewById<TextView>(R.id.streamPauseResume)?.setOnClickListener(PauseResumeClickListener(this))
        findViewById<TextView>(R.id.streamMute)?.setOnClickListener(DisableOverlayClickListener(this))
        findViewById<TextView>(R.id.streamUnMute)?.setOnClickListener(EnableOverlayClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        val preferences = SessionManager.userPreferences
        // Runs on every resume, so each time a new filter replaces slot 0 and loads the frame file
        // saved at that moment.
        if (preferences.streamFrameEnabled().get(true)) {
            streamer?.apply {
                val params = ImageObjectFilterRender()
                overlayManager.setFilter(0, params)
                params.setImage(
                    AppUtils.loadBitmap(
                        preferences.streamFrameFile().get()
                    )
                )
                // An alpha of 1f draws the frame fully opaque.
                params.setAlpha(1f)
            }
        }
    }

    /**
     * BACKGROUND mode delivers events off the main thread: on the posting thread if that is not
     * main, otherwise on EventBus's background thread. That is why isStreaming is updated with
     * postValue and not setValue.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onStreamRtmpEvent(event: StreamRtmpEvent?) {
        // A null event or any other status goes to the else branch and is ignored.
        when (event?.streamingStatus) {
            RtmpEvent.CONNECTION_SUCCESS -> {
                // Read before the post below: only a stream that was live before this connection
                // reconnects; a first connection after failed tries is its start.
                val wasLive = isStreamingOn()
                showSnackbar(AppUtils.getString(this, R.string.streaming_on_loco))
                isStreaming.postValue(true)
                // After a retry of a live stream, a successful start is tracked as a reconnect and
                // the retry flag is cleared, so the next start counts as a new stream.
                if (retrying && wasLive) {
                    trackStreamReconnected()
                    retrying = false
                } else {
                    trackStreamStarted(streamer?.retryCount() ?: 0, true)
                }
            }
            RtmpEvent.DISCONNECT -> {
                // Minutes since the chronometer base; for example, a base 150000 ms before now
                // gives 150000 / 60000f = 2.5.
                val elapsed = (SystemClock.elapsedRealtime() - (findViewById<Chronometer>(R.id.streamDuration)?.base
                    ?: 0L)) / 60000f
                SessionManager.userPreferences.currentStreamDuration().set(elapsed)

                showSnackbar(AppUtils.getString(this, R.string.stream_stopped))
                isStreaming.postValue(false)
                trackStreamDisconnected()
            }
            RtmpEvent.CONNECTION_FAILED -> {
                val msg = AppUtils.getString(this, R.string.stream_connection_failed)
                AppUtils.log(TAG, "Stream connection failed -> ${event?.reason}")
                showSnackbar(msg)

                // The chat controller is disconnected on every failure, before any retry decision.
                viewModel.irlController.disconnect()
                disconnectElapsed =
                    (SystemClock.elapsedRealtime() - (findViewById<Chronometer>(R.id.streamDuration)?.base
                        ?: 0L))

                // With a null reason, none of the retry or stop paths below run.
                event?.reason?.let {
                    // For a live stream with tracking on, the retry job in the view model takes
                    // the reason; otherwise the streamer's own state decides between ending the
                    // stream and retrying here.
                    if (isStreamingOn() && AppConstants.trackingEnabled) {
                        viewModel.viewModelScope.launch(block = StreamRetryJob(viewModel, it))
                    } else { // Not streaming or Tracking disabled
                        // The streamer is no longer streaming, so the failure is recorded as the
                        // end of the stream and isStreaming is set to false.
                        if (isStreamerReady().not()) {
                            stopStreamer()
                            trackStreamEnded("internet_disconnected")
                            isStreaming.postValue(false)
                        } else {
                            retryConnection(it)
                        }
                    }
                }
            }
            RtmpEvent.AUTH_ERROR -> {
                showSnackbar(AppUtils.getString(this, R.string.stream_auth_error))
                isStreaming.postValue(false)
                val timeTakenToFail = streamStartTime
                AppUtils.logEvent("studio_stream_auth_error")
            }
            RtmpEvent.AUTH_SUCCESS -> {
                val timeTakenToPass = streamStartTime
                AppUtils.logEvent("studio_stream_auth_success")
            }
            else -> Unit
        }
    }

    /**
     * True only when the LiveData holds true; a null value counts as not streaming.
     */
    fun isStreamingOn() = isStreaming.value == true

    fun retryConnection(error: String) {
        val stream = streamer
        var connected = false
        stream?.let {
            // shouldRetry judges the error text; false leads to the end-of-stream branch below.
            if (it.rtmp.shouldRetry(error)) {
                // A key frame is requested only while the encoder is running, so the stream sent
                // after reconnecting starts with one.
                if (it.videoEncoder.running) {
                    it.videoEncoder.requestKeyFrame()
                }
                it.rtmp.reConnect(2000, null)
                // Marks that a reconnect was scheduled, not that it succeeded; success arrives
                // later as a CONNECTION_SUCCESS event.
                connected = true
            }
        }
        if (connected) {
            val taxiMsg = AppUtils.getString(this, R.string.retrying_connection)
            showSnackbar(taxiMsg)
            AppUtils.log(TAG, "$taxiMsg -> $error")
            trackStreamReconnecting(error, streamer?.retryCount() ?: 0)
            // Read by the CONNECTION_SUCCESS branch, which then tracks the next success of a live
            // stream as a reconnect.
            retrying = true
        } else {
            // Reached when there is no streamer or shouldRetry refuses the error.
            trackStreamEnded("reached_max_retry_count", streamer?.retryCount() ?: 0)
            stopStreamer()
        }
    }

    /**
     * Audio is enabled exactly when muted is false, and the two buttons receive opposite flags.
     */
    fun applyMuteState() {
        if (muted) {
            streamer?.audio?.audioEnabled = false
        } else {
            streamer?.audio?.audioEnabled = true
        }
        findViewById<TextView?>(R.id.streamUnMute)?.visibleHideInvisible(!muted)
        findViewById<TextView?>(R.id.streamMute)?.visibleHideInvisible(muted)
    }

    /**
     * False when there is no streamer or when it is not streaming.
     */
    fun isStreamerReady() = streamer?.streaming == true

    fun stopStreamer() {
        streamer?.let {
            // Does nothing unless the streamer is streaming; clearing retrying makes the next
            // success count as a new start.
            if (isStreamerReady()) {
                it.stopStream()
                retrying = false
            }
        }
    }
}
