/*
 * A foreground service that owns one live stream, from the countdown to the end. onStartCommand
 * promotes the service to the foreground, reads the ingest URL, shows the floating controller once
 * and starts the countdown, which leads to startStream. startStream drives the shared PingMonitor
 * with the capture grant kept in the companion. RTMP results arrive as EventBus events and update
 * streamConnected and the other LiveData that the controller's observers draw. Named coroutine
 * jobs, the network callback, the camera and the overlay window are released in stopStreamUi or
 * onDestroy.
 */
package com.belsanix.locostudio.service

import analytics.RtmpEventPublisher
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.PixelFormat
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.binding.MainScreenBinding
import app.chat.listeners.MessageListAdapter
import app.chat.listeners.MessageQueueAdapter
import app.chat.listeners.TimeoutAdapter
import app.chat.moderator.ChatModeratorViewModel
import app.chat.support.ChatViewModel
import app.chat.support.AppUtils
import app.chat.support.BitrateSelector
import app.chat.support.FpsSelector
import app.chat.support.PreviewHeight
import app.chat.support.PreviewWidth
import app.chat.support.SessionManager
import app.chat.support.trackStreamDisconnected
import app.chat.support.trackStreamReconnected
import app.chat.support.trackStreamStarted
import app.di.NotificationSetup
import app.display.listeners.ActionLayoutToggleListener
import app.display.listeners.AddBlockWordClickListener
import app.display.listeners.AddModeratorClickListener
import app.display.listeners.BlockWordDialogOpenClickListener
import app.display.listeners.DeleteChatClickListener
import app.display.listeners.MuteUserClickListener
import app.display.listeners.RemoveModeratorClickListener
import app.display.listeners.TimeoutDialogClickListener
import app.display.listeners.StickerOnlyToggleClickListener
import app.display.listeners.TextOnlyToggleClickListener
import app.display.listeners.BlockWordDialogClickListener
import app.display.listeners.BlockedUserObserver
import app.display.listeners.ButtonStateWatcher
import app.display.listeners.ChatInputFocusListener
import app.display.listeners.ChatListObserver
import app.display.listeners.ChatListUpdateListener
import app.display.listeners.ChatLoadFailedObserver
import app.display.listeners.ChatMessageObserver
import app.display.listeners.ChatMessageMergeObserver
import app.display.listeners.ChatMessagesObserver
import app.display.listeners.ChatNoticeObserver
import app.display.listeners.ChatSettingsOpenListener
import app.display.listeners.ChatVisitListener
import app.display.listeners.DefaultChatCallback
import app.display.listeners.FollowersOnlyObserver
import app.display.listeners.LoadMoreClickListener
import app.display.listeners.ModeratorChatCallback
import app.display.listeners.ModeratorRemovedObserver
import app.display.listeners.NewMessageListener
import app.display.listeners.ScrollToBottomRunnable
import app.display.listeners.SelectionStateObserver
import app.display.listeners.StatusUpdateListener
import app.display.listeners.StreamMetaDataObserver
import app.display.listeners.TimeoutResultListener
import app.display.listeners.ViewerCountListener
import app.display.listeners.AudioResumeClickListener
import app.display.listeners.AudioToggleListener
import app.display.listeners.CameraSurfaceRunnable
import app.display.listeners.CameraToggleClickListener
import app.display.listeners.CameraToggleListener
import app.display.listeners.ChatStartClickListener
import app.display.listeners.ConfirmationHideListener
import app.display.listeners.ControllerVisibilityObserver
import app.display.listeners.DisplayServiceBase
import app.display.listeners.DragTouchListener
import app.display.listeners.FrameDropChecker
import app.display.listeners.HideActionLayoutClickListener
import app.display.listeners.LowNetworkAction
import app.display.listeners.NavigationCollapser
import app.display.listeners.NetworkLostRunnable
import app.display.listeners.PreviewVisibilityObserver
import app.display.listeners.QuitControllerClickListener
import app.display.listeners.StatusMessageObserver
import app.display.listeners.StopStreamClickListener
import app.display.listeners.StopStreamCoroutine
import app.display.listeners.StreamConnectionObserver
import app.display.listeners.StreamCountdownTimer
import app.display.listeners.StreamResumeClickListener
import app.display.listeners.StreamPauseClickListener
import app.display.listeners.StreamRetryHandler
import app.display.listeners.ToastMessageObserver
import app.repository.ChatRepository
import app.repository.IvoryRepository
import app.stream.model.RtmpEvent
import app.streaming.capture.PingMonitor
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.stream.ContinueStreamActivity
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.stream.StreamMetaData
import com.belsanix.locostudio.data.stream.chat.ChatConfigUpdate
import com.belsanix.locostudio.data.stream.chat.MessageResponse
import com.belsanix.locostudio.data.stream.chatModerator.TimeoutTimings
import com.belsanix.locostudio.data.stream.event.StreamRtmpEvent
import com.belsanix.locostudio.network.socket.MqttClient
import com.studio.app.network.cache.LocalCache
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import streamevents.StreamEventListener

/**
 * The go-live service: a foreground service that takes the screen-capture grant, streams the
 * screen to the ingest URL of the dashboard settings and shows the floating controller, whose
 * listeners (app.display.listeners) run pause and resume, mute, the camera bubble, drag, stop, the
 * countdown, retries and the low-network warning.
 */
class DisplayService : DisplayServiceBase() {

    /** Jobs kept by name ("chat", "low_network", ...) so they can be replaced or cancelled. */
    class StreamJobs : HashMap<String, Job>() {
        /**
         * Cancels every job before clearing the map, so no removed entry keeps running. Later
         * launches can then reuse the names.
         */
        fun cancelAll() {
            values.forEach { it.cancel() }
            clear()
        }
    }

    /**
     * Companion fields are process-wide, so a new service instance sees the streamer and capture
     * grant left by an earlier one.
     */
    companion object {
        const val TAG = "RTMPDisplayService"
        const val NOTIFICATION_ID = 12345
        const val CHANNEL_ID = "stream_channel"
        /**
         * Passed to setReTries in startStream.
         */
        const val MAX_RETRIES = 5

        /** The screen streamer, made once by the home screen and kept across services. */
        @JvmField
        var streamer: PingMonitor? = null

        /** The screen-capture grant, handed over by StreamStartObserver before the service starts. */
        @JvmField
        var mediaProjectionResultCode: Int = 0

        /**
         * Paired with mediaProjectionResultCode. startStream refuses to stream while this is null.
         */
        @JvmField
        var mediaProjectionIntent: Intent? = null

        /** Turns the RTMP callbacks into StreamRtmpEvents on the EventBus. */
        @JvmField
        val analytics: StreamEventListener = RtmpEventPublisher()
    }

    // Injected by ServiceComponent.
    lateinit var ivoryRepository: IvoryRepository
    lateinit var chatRepository: ChatRepository
    lateinit var localCache: LocalCache

    /** The controller's views; read under both names. */
    lateinit var controllerLayoutBinding: MainScreenBinding
    /**
     * Both names point at the same binding once showController runs. Before that, reading either
     * throws UninitializedPropertyAccessException, which is why several methods check
     * isInitialized first.
     */
    lateinit var controllerBinding: MainScreenBinding

    /**
     * Null until showController builds it. setChatFocused changes its flags in place.
     */
    @JvmField var layoutParams: WindowManager.LayoutParams? = null
    val windowParams: WindowManager.LayoutParams? get() = layoutParams

    /** The floating controller window, the one dragged and the one the camera bubble sits in. */
    @JvmField var floatingView: View? = null
    @JvmField var controllerFocusable = false

    /**
     * Main-thread handler used to move work from other threads onto the UI thread, as onMain and
     * onStreamRtmpEvent do.
     */
    @JvmField val streamHandler = Handler(Looper.getMainLooper())
    /**
     * Wall-clock start time, set by startStreamTimer.
     */
    @JvmField var streamStartTime = 0L
    @JvmField var audioMuted = false
    /**
     * The camera starts off, so the camera-on button shows first.
     */
    @JvmField var cameraOff = true
    @JvmField var previewVisible = false
    /**
     * Set true by the network callback on onAvailable.
     */
    @JvmField var networkAvailable = true
    /** The timeout the moderator picked in the timeout dialog. */
    @JvmField var timeoutTimings: TimeoutTimings? = null
    @JvmField val chatList = ArrayList<MessageResponse>()
    @JvmField val jobs = StreamJobs()
    val streamJobs: StreamJobs get() = jobs

    /**
     * While true, a DISCONNECT event leaves streamConnected as it is. The next CONNECTION_SUCCESS
     * counts as a reconnect if the stream had connected before.
     */
    var reconnecting = false
    /**
     * Whether any connection succeeded in this service. It tells a first start apart from a
     * reconnect.
     */
    private var connectedBefore = false
    var showLowNetworkWarning = true
    var lowNetworkActive = false
    var showLowNetwork = false
    var streamPaused = false
        private set
    var menuOpen = false
        private set

    /** True once the ingest accepted the stream and until it ends. */
    val streamRunning: Boolean get() = streamConnected.value == true
    /**
     * A paused stream still counts for isStreaming, so this is the check for a stream that is
     * actually sending.
     */
    val isStreamingActive: Boolean get() = isStreaming() && !streamPaused

    // Observed by the controller's observers.
    val streamConnected = MutableLiveData<Boolean>()
    val controllerVisible = MutableLiveData<Boolean>()
    val previewVisibility = MutableLiveData<Boolean>()
    val statusMessage = MutableLiveData<String>()
    val toastMessage = MutableLiveData<String>()

    /**
     * The camera service is fetched on first use.
     */
    val cameraManager: Lazy<CameraManager> = lazy {
        getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }
    /**
     * A dedicated thread for camera callbacks, created and started on the first use of
     * cameraHandler.
     */
    private val cameraThread by lazy { HandlerThread("CameraThread").apply { start() } }
    val cameraHandler: Handler by lazy { Handler(cameraThread.looper) }
    /**
     * Closed and cleared by stopCamera.
     */
    var cameraDevice: CameraDevice? = null

    /**
     * Lazy because the repositories are injected after construction; using it before injection
     * throws.
     */
    val moderatorViewModel: ChatModeratorViewModel by lazy {
        ChatModeratorViewModel(ivoryRepository, chatRepository)
    }

    /**
     * Only one countdown runs at a time, because startCountdown cancels the previous one.
     */
    private var countdown: StreamCountdownTimer? = null
    /**
     * Non-null exactly while the callback is registered. registerNetwork and unregisterNetwork
     * rely on this to avoid registering or unregistering twice.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * The URL read when the service started. startStream reads it again if this is null.
     */
    private var rtmpUrl: String? = null

    /**
     * Returns null, rather than throwing, when the system gives back no WindowManager.
     */
    fun getWindowManager(): WindowManager? = getSystemService(Context.WINDOW_SERVICE) as? WindowManager

    /** The chat the service starts once the stream is connected (ObserverDelayCoroutine). */
    fun viewModel(): ChatViewModel = chatViewModel

    // ---- chat and moderation ----

    /** The app's chat socket, injected by ServiceComponent; without one the service opens its own. */
    var mqttClient: MqttClient? = null

    /**
     * Kept as a Lazy so onDestroy can check isInitialized() and skip disconnecting a chat that
     * never started. On first use without an injected socket it makes its own MqttClient, which
     * connects at once, and stores it in mqttClient.
     */
    private val chat = lazy {
        ChatViewModel(ivoryRepository, mqttClient ?: MqttClient().also { mqttClient = it }, chatRepository)
    }
    val chatViewModel: ChatViewModel by chat

    /** Stand-ins where a message or the stream lacks an id or a name. */
    @JvmField val defaultId = ""
    @JvmField val unknownUserId = ""
    @JvmField val defaultUsername = ""
    @JvmField val unknownUsername = ""

    /** The chat message the moderator tapped, which the moderation actions act on. */
    @JvmField var selectedMessage: MessageResponse? = null
    /**
     * Property-syntax alias of selectedMessage.
     */
    var moderatorMessage: MessageResponse?
        get() = selectedMessage
        set(value) { selectedMessage = value }
    fun getSelectedMessage(): MessageResponse? = selectedMessage

    /** The live stream's chat details, from the chat start. */
    @JvmField var streamMetaData: StreamMetaData? = null
    fun getStreamMetaData(): StreamMetaData? = streamMetaData

    fun getChatModerator(): ChatModeratorViewModel = moderatorViewModel

    @JvmField var messageListAdapter: MessageListAdapter? = null
    fun getMessageAdapter(): MessageListAdapter? = messageListAdapter

    /** The timeout choices of the timeout dialog, and the one last picked. */
    val messageList = ArrayList<TimeoutTimings>()
    var lastTimeout: TimeoutTimings? = null
    /**
     * The listener records the picked timeout in three places and redraws every row.
     */
    val timeoutAdapter: TimeoutAdapter by lazy {
        TimeoutAdapter(messageList, object : TimeoutAdapter.TimeoutSelectListener {
            override fun onTimeoutSelected(timeout: TimeoutTimings) {
                lastTimeout = timeout
                timeoutTimings = timeout
                timeoutAdapter.selectedTimeout = timeout
                // Redrawing every row clears the highlight of the previous pick, whose position is
                // not tracked.
                timeoutAdapter.notifyItemRangeChanged(0, messageList.size)
            }
        })
    }

    @JvmField var blockWordDialogOpen = false
    @JvmField var loadMoreRequested = false

    /** Asks to confirm a moderation action; action names the confirm button, which runs onConfirm. */
    fun showConfirmationDialog(title: String?, message: String?, action: String, onConfirm: View.OnClickListener) {
        // There is one confirmation panel. Each call replaces the texts and the confirm listener
        // set by the previous call.
        val dialog = controllerLayoutBinding.confirmation
        dialog.titleText.text = title
        dialog.detailText.text = message
        dialog.valueText.text = action
        // The panel hides before onConfirm runs, so an onConfirm that shows the panel again leaves
        // it visible.
        dialog.valueText.setOnClickListener { view ->
            AppUtils.hide(dialog.root)
            onConfirm.onClick(view)
        }
        dialog.footerText.text = AppUtils.getString(this, R.string.cancel)
        dialog.footerText.setOnClickListener { AppUtils.hide(dialog.root) }
        AppUtils.show(dialog.root)
    }

    fun showConfirmDialog(title: String?, message: String?, action: String, onConfirm: View.OnClickListener) =
        showConfirmationDialog(title, message, action, onConfirm)

    /** Closes the moderation actions of a tapped message. */
    fun dismissChat() {
        // The selection is cleared first, so moderation actions taken afterwards find no message.
        selectedMessage = null
        closePanels()
    }

    fun refreshChat() {
        // A full redraw, because which rows changed is not known here.
        messageListAdapter?.notifyDataSetChanged()
    }

    /** After the chat list changed: the newest message comes into view. */
    fun updateChatUi() {
        // Posted so the scroll runs after the list has laid out its new items.
        controllerLayoutBinding.list.post(ScrollToBottomRunnable(this))
    }

    /** Load more: the stream's whole chat history again, into the chat list. */
    fun loadChatMessages() {
        // Without chat metadata there is no stream id, so nothing is fetched and loadMoreRequested
        // keeps its value.
        val streamId = streamMetaData?.streamId ?: return
        // lifecycleScope belongs to the service, so the fetch is cancelled when the service is
        // destroyed.
        lifecycleScope.launch {
            val result = chatRepository.fetchStreamChatHistoryForStreamer(streamId)
            if (result is Success) {
                // Unsupported messages are filtered out, and the result replaces the whole
                // history. A null chats list sets null.
                chatViewModel.chatHistoryLiveData.value =
                    result.data.chats?.filter { it.message?.isSupported() == true }?.toMutableList()
            }
            // Reset whether the fetch succeeded or not, so another load can be asked for.
            loadMoreRequested = false
        }
    }

    /**
     * The chat settings panel: a tap on the text-only or sticker-only switch sends the switch's new
     * state as the stream's chat config (the stream key is the last part of the stored ingest URL).
     */
    fun showChatSettings() {
        val settings = controllerLayoutBinding.settings
        AppUtils.show(settings.root)
        // A stored URL ending in live/abc gives the key abc. With no stored URL the panel still
        // shows, but its switches get no listeners.
        val streamKey = ingestUrl()?.substringAfterLast('/') ?: return
        val config = ChatConfigUpdate(streamKey)
        // The Ref boxes are shared by both switch listeners, so what one records is seen by the
        // other.
        val synced = kotlin.jvm.internal.Ref.BooleanRef()
        val message = kotlin.jvm.internal.Ref.ObjectRef<String>()
        // Each tap builds a new listener with the switch's checked state read at tap time, after
        // the switch has toggled.
        settings.chatSwitch.setOnClickListener { view ->
            TextOnlyToggleClickListener(settings.viewerSwitch, config, this, settings.chatSwitch.isChecked, synced, message).onClick(view)
        }
        settings.viewerSwitch.setOnClickListener { view ->
            StickerOnlyToggleClickListener(settings.chatSwitch, this, config, settings.viewerSwitch.isChecked, synced, message).onClick(view)
        }
    }

    /** The chat list, the diamond queue, the timeout choices and the moderation dialogs, with their observers. */
    private fun observeChat(binding: MainScreenBinding) {
        // The chat adapter starts empty, and the observers below fill it.
        messageListAdapter = MessageListAdapter(ArrayList(), ModeratorChatCallback(this))
        binding.list.adapter = messageListAdapter
        binding.gameList.adapter = MessageQueueAdapter(binding.gameList, DefaultChatCallback(this))
        binding.timerDialog.list.adapter = timeoutAdapter
        binding.chatLoadMore.setOnClickListener(LoadMoreClickListener(this))
        // The chat panel sits in the controller's content, which the chat button brings up first.
        val chatVisit = ChatVisitListener(binding, this)
        // The content is made visible before the chat listener runs, so the chat opens inside a
        // panel that is already showing.
        binding.chatButton.setOnClickListener { AppUtils.visible(binding.content); chatVisit.onClick(it) }
        binding.settingsButton.setOnClickListener(ChatSettingsOpenListener(this))
        binding.blockWordDialog.positiveBtn.setOnClickListener(AddBlockWordClickListener(binding.blockWordDialog, this))
        binding.blockWordDialog.negBtn.setOnClickListener(BlockWordDialogClickListener(this))
        binding.blockWordDialog.input.addTextChangedListener(ButtonStateWatcher(binding.blockWordDialog.positiveBtn, this))
        binding.blockWordDialog.input.onFocusChangeListener = ChatInputFocusListener(this)
        binding.modActionsLayout.timeoutButton.setOnClickListener(TimeoutDialogClickListener(this))
        binding.modActionsLayout.muteButton.setOnClickListener(MuteUserClickListener(this))
        binding.modActionsLayout.deleteButton.setOnClickListener(DeleteChatClickListener(this))
        binding.modActionsLayout.addModeratorButton.setOnClickListener(AddModeratorClickListener(this))
        binding.modActionsLayout.blockWordButton.setOnClickListener(BlockWordDialogOpenClickListener(this))
        binding.removeModeratorAction.removeModeratorButton.setOnClickListener(RemoveModeratorClickListener(this))

        // Every observer uses the service as its lifecycle owner, so each one stops when the
        // service is destroyed.
        val chat = chatViewModel
        chat.streamMetaLiveData.observe(this, StreamMetaDataObserver(this))
        chat.chatHistoryLiveData.observe(this, ChatListObserver(this))
        chat.stickerLiveData.observe(this, ChatMessageMergeObserver(this))
        chat.chatMessageLiveData.observe(this, ChatMessageObserver(this))
        chat.chatNotificationLiveData.observe(this, NewMessageListener(this))
        chat.pendingHistoryLiveData.observe(this, ChatMessagesObserver(this))
        chat.stickerTextLiveData.observe(this, ChatLoadFailedObserver(this))
        chat.followersOnlyLiveData.observe(this, FollowersOnlyObserver(this))
        chat.stickerOnlyEndLiveData.observe(this, ViewerCountListener(this))
        chat.slowModeLiveData.observe(this, SelectionStateObserver(this))

        val moderation = moderatorViewModel
        moderation.timeoutTimings.observe(this, ChatListUpdateListener(this))
        moderation.blockUserResult.observe(this, TimeoutResultListener(this))
        moderation.deleteChatResult.observe(this, StatusUpdateListener(this))
        moderation.addBlockWordResult.observe(this, BlockedUserObserver(this))
        moderation.moderatorResponse.observe(this, ModeratorRemovedObserver(this))
        // Each of these error and notice streams gets its own ChatNoticeObserver.
        listOf(
            moderation.blockUserError, moderation.addBlockWordError, moderation.deleteChatError,
            moderation.addModeratorError, moderation.deleteModeratorError, moderation.moderatorAdded,
            moderation.chatConfigMessage, moderation.chatConfigError
        ).forEach { it.observe(this, ChatNoticeObserver(this)) }
    }

    override fun onCreate() {
        super.onCreate()
        NotificationSetup.createNotificationChannels(this)
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // goForeground runs before any early return, because a service started as a foreground
        // service must call startForeground promptly, even when it then stops.
        super.onStartCommand(intent, flags, startId)
        goForeground()
        val url = ingestUrl()
        // With no stored stream key the service stops at once. START_NOT_STICKY keeps the system
        // from recreating it after it is killed.
        if (url == null) {
            showToast(AppUtils.getString(this, R.string.no_stream_key))
            stopSelf()
            return START_NOT_STICKY
        }
        rtmpUrl = url
        // A later start command reuses the controller already shown and only restarts the
        // countdown.
        if (!::controllerLayoutBinding.isInitialized) showController()
        startCountdown()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Timers and jobs are cancelled first, so no coroutine reaches the stream, the camera or
        // the views while they are being released.
        countdown?.cancel()
        jobs.cancelAll()
        // The streamer lives in the companion and outlives this service, so only a running stream
        // is stopped.
        if (isStreaming()) streamer?.stopStream()
        stopCamera()
        unregisterNetwork()
        removeController()
        // The chat's polling and broker listener end with the service (the exit status goes out).
        if (chat.isInitialized()) chatViewModel.disconnect()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** The ingest URL with the stream key, as the dashboard settings gave it, or null without one. */
    fun ingestUrl(): String? =
        SessionManager.userPreferences.streamerStreamKey().get()?.takeIf { it.isNotBlank() }

    private fun goForeground() {
        // Android 12 and later require PendingIntents to declare mutability, hence FLAG_IMMUTABLE.
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setContentTitle(AppUtils.getString(this, R.string.stream_channel_name))
            .setContentText(AppUtils.getString(this, R.string.stream_notification_text))
            .setOngoing(true)
            // Tapping the notification opens the continue / manage / end screen of the live stream.
            .setContentIntent(PendingIntent.getActivity(this, 0, Intent(this, ContinueStreamActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
            .build()
        // Android 10 and later need the media-projection service type for screen capture to run
        // from a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    /** Inflates the controller, wires its listeners and observers and adds it over other apps. */
    fun showController() {
        // The theme wrapper gives the inflated controller the app's styles, which a service
        // context lacks.
        val binding = MainScreenBinding.inflate(LayoutInflater.from(ContextThemeWrapper(this, R.style.AppTheme)))
        controllerLayoutBinding = binding
        controllerBinding = binding
        floatingView = binding.root
        binding.dragHandle.setOnTouchListener(DragTouchListener(this))
        // The menu button only sets controllerVisible; ControllerVisibilityObserver does the
        // showing.
        binding.menuButton.setOnClickListener { controllerVisible.value = true }
        binding.hideButton.setOnClickListener(HideActionLayoutClickListener(this))
        binding.pauseButton.setOnClickListener(StreamPauseClickListener(this))
        binding.resumeButton.setOnClickListener(StreamResumeClickListener(this))
        binding.muteButton.setOnClickListener(AudioResumeClickListener(this))
        binding.unmuteButton.setOnClickListener(AudioToggleListener(this))
        binding.cameraOnButton.setOnClickListener(CameraToggleClickListener(this))
        binding.cameraOffButton.setOnClickListener(CameraToggleListener(this))
        // Stop first shows the stats panel. Its value button confirms the stop, and its hint
        // button dismisses the panel.
        binding.stopButton.setOnClickListener { AppUtils.show(binding.stats.root) }
        binding.stats.value.setOnClickListener(StopStreamClickListener(this))
        binding.stats.hint.setOnClickListener(ConfirmationHideListener(null, this))
        binding.quitButton.setOnClickListener(QuitControllerClickListener(this))
        binding.content.setOnClickListener(ActionLayoutToggleListener(this))
        binding.counter.root.setOnClickListener(ChatStartClickListener(this))

        streamConnected.observe(this, StreamConnectionObserver(this))
        controllerVisible.observe(this, ControllerVisibilityObserver(this))
        previewVisibility.observe(this, PreviewVisibilityObserver(this))
        statusMessage.observe(this, StatusMessageObserver(this))
        toastMessage.observe(this, ToastMessageObserver(this))
        observeChat(binding)

        // TYPE_APPLICATION_OVERLAY is the overlay type from Android 8 on; older versions use
        // TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else
            @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        // FLAG_NOT_FOCUSABLE lets touches outside the window reach the app below and keeps key
        // input away until setChatFocused clears the flag.
        layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            // The window starts at the top-left corner, 100 pixels down.
            gravity = Gravity.TOP or Gravity.START
            x = 0
            y = 100
        }
        // The opacity picked in the settings, else the config's.
        binding.root.alpha = SessionManager.DeepLinkStore.floatPrefs().get(SessionManager.getConfig().stream.opacity)
        // With no WindowManager the view is never attached. updateViewLayout then skips it,
        // because the view has no parent.
        getWindowManager()?.addView(binding.root, layoutParams)
        // The controller starts with the action layout closed.
        updateToggleButtons(false)
    }

    private fun removeController() {
        // floatingView is cleared before removal, so a second call does nothing.
        val view = floatingView ?: return
        floatingView = null
        try {
            getWindowManager()?.removeView(view)
        } catch (e: IllegalArgumentException) {
            // Already removed.
        }
    }

    /** Shows the 3-second countdown; when it ends the stream starts (StreamCountdownTimer). */
    private fun startCountdown() {
        // showController always runs before this in onStartCommand, so the binding exists.
        val counter = controllerLayoutBinding.counter
        AppUtils.show(counter.root)
        // Cancelling first keeps a repeated start command from running two countdowns.
        countdown?.cancel()
        countdown = StreamCountdownTimer(counter, this).also { it.start() }
    }

    /** Starts the screen stream with the grant and the ingest URL, watching the network on handler. */
    fun startStream(handler: Handler) {
        val data = mediaProjectionIntent
        val url = rtmpUrl ?: ingestUrl()
        // The streamer is created here when none exists yet, and kept in the companion for later
        // services.
        val monitor = streamer ?: PingMonitor(applicationContext, true, analytics).also { streamer = it }
        // Without the capture grant or a URL nothing starts, and the status line asks for
        // permissions.
        if (data == null || url == null) {
            showStatusText(AppUtils.getString(this, R.string.enable_required_permissions))
            return
        }
        // The network watch is registered before connecting, so a loss during the connection
        // attempt is caught.
        registerNetwork(handler)
        setLoading(true)
        showStatusText(AppUtils.getString(this, R.string.stream_connecting))
        // Video is set up before startStream, from the selected size, frame rate and bitrate and
        // the screen density.
        monitor.prepareVideo(PreviewWidth(), PreviewHeight(), FpsSelector(), BitrateSelector(), resources.displayMetrics.densityDpi)
        monitor.setReTries(MAX_RETRIES)
        monitor.startStream(mediaProjectionResultCode, data, url)
        monitor.pingMonitor(true)
        // The mute state is applied after the start, so a stream started while muted stays silent.
        if (audioMuted) monitor.disableAudio() else monitor.enableAudio()
        // The old checker is cancelled first, so only one frame-drop watcher runs.
        jobs["frame_drop"]?.cancel()
        jobs["frame_drop"] = lifecycleScope.launch { FrameDropChecker(LowNetworkAction(this@DisplayService)).run() }
    }

    /** The countdown is over: the controller shows the stream's controls. */
    fun startStreamUi() {
        AppUtils.hide(controllerLayoutBinding.counter.root)
        updateToggleButtons(false)
    }

    /** Asks the ingest to end the stream; the controller goes when the stop is shown. */
    fun stopStream() {
        streamer?.stopStream()
        // StopStreamCoroutine runs in lifecycleScope, so it ends with the service.
        jobs["stop"] = lifecycleScope.launch { StopStreamCoroutine(this@DisplayService).run() }
    }

    /** Ends the stream and the service: the controller and the notification go. */
    fun stopStreamUi() {
        countdown?.cancel()
        if (isStreaming()) streamer?.stopStream()
        streamer?.pingMonitor(false)
        // Cancels the collapse, message, retry, frame-drop and stop jobs together.
        jobs.cancelAll()
        stopCamera()
        streamConnected.value = false
        removeController()
        // STOP_FOREGROUND_REMOVE takes the notification down together with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /** Leaves the stream from the controller's quit button. */
    fun quitController() {
        stopStreamUi()
    }

    /**
     * False when there is no streamer.
     */
    fun isStreaming(): Boolean = streamer?.isStreaming == true

    /** false pauses sending the screen (see onStreamPaused); true sends it again. */
    fun setStreaming(sending: Boolean) {
        // Only the streamer changes here. streamPaused and the buttons are set by onStreamPaused,
        // resumeStream or setStreamPaused.
        if (sending) streamer?.resumeStream() else streamer?.pauseStream()
    }

    fun onStreamPaused() {
        streamPaused = true
        showStatusText(AppUtils.getString(this, R.string.stream_paused))
        // The menu stays open or closed as it was.
        updateToggleButtons(menuOpen)
    }

    fun setStreamPaused(paused: Boolean) {
        streamPaused = paused
    }

    fun resumeStream() {
        streamer?.resumeStream()
        streamPaused = false
        showStatusText(AppUtils.getString(this, R.string.stream_live))
        updateToggleButtons(menuOpen)
    }

    fun muteAudio() {
        streamer?.disableAudio()
        updateToggleButtons(menuOpen)
    }

    /** Sends or silences the sound as audioMuted says. */
    fun applyAudioState() {
        if (audioMuted) streamer?.disableAudio() else streamer?.enableAudio()
    }

    /** Shows each control for the state it changes: pause or resume, mute or unmute, camera on or off. */
    fun updateToggleButtons(menuOpen: Boolean) {
        // Returns early when showController has not yet built the views.
        if (!::controllerLayoutBinding.isInitialized) return
        val b = controllerLayoutBinding
        AppUtils.setVisible(b.pauseButton, !streamPaused)
        AppUtils.setVisible(b.resumeButton, streamPaused)
        AppUtils.setVisible(b.muteButton, !audioMuted)
        AppUtils.setVisible(b.unmuteButton, audioMuted)
        // The camera-on button shows while the camera is off, because pressing it turns the camera
        // on.
        AppUtils.setVisible(b.cameraOnButton, cameraOff)
        AppUtils.setVisible(b.cameraOffButton, !cameraOff)
        // The value passed in also becomes menuOpen.
        setMenuOpen(menuOpen)
    }

    fun setMenuOpen(open: Boolean) {
        menuOpen = open
        if (!::controllerLayoutBinding.isInitialized) return
        AppUtils.setVisible(controllerLayoutBinding.actionLayout, open)
    }

    /** The action layout has opened: it closes by itself after five seconds. */
    fun setupControllerLayout() {
        // Records the menu as open without showing it. After the delay, NavigationCollapser calls
        // setMenuOpen(false).
        menuOpen = true
        jobs["collapse"]?.cancel()
        // Replacing the job restarts the timer each time the layout opens.
        jobs["collapse"] = lifecycleScope.launch { NavigationCollapser { setMenuOpen(false) }.run() }
    }

    fun refreshControllerState() {
        updateToggleButtons(true)
        // previewVisibility follows the camera state.
        previewVisibility.value = !cameraOff
    }

    fun updateControls() {
        // Cancels the pending auto-close and records the menu as closed, without touching the
        // views.
        jobs["collapse"]?.cancel()
        menuOpen = false
    }

    /** Hides the panels and dialogs over the controller. */
    fun hideOverlays() {
        val b = controllerLayoutBinding
        AppUtils.hide(b.stats.root)
        AppUtils.hide(b.settings.root)
        AppUtils.hide(b.blockWordDialog.root)
        AppUtils.hide(b.confirmation.root)
        AppUtils.hide(b.settingsConfirmation.root)
        AppUtils.hide(b.timeoutDialog.root)
    }

    fun closePanels() {
        hideOverlays()
        setChatFocused(false)
    }

    fun restoreControls() {
        updateToggleButtons(menuOpen)
    }

    /** The controller takes key input only while chat is focused. */
    fun setChatFocused(focused: Boolean) {
        controllerFocusable = focused
        val params = layoutParams ?: return
        // The whole flags field is replaced. Clearing FLAG_NOT_FOCUSABLE lets the keyboard reach
        // the chat input.
        params.flags = if (focused) 0 else WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        updateViewLayout(floatingView, params)
    }

    fun updateViewLayout(view: View?, params: WindowManager.LayoutParams?) {
        // WindowManager.updateViewLayout throws IllegalArgumentException for a view that is not
        // attached, so views with no parent are skipped.
        if (view == null || params == null || view.parent == null) return
        getWindowManager()?.updateViewLayout(view, params)
    }

    /** Turns the camera bubble on inside the controller and opens the front camera into it. */
    fun switchCamera() {
        val preview = controllerLayoutBinding.cameraPreview
        cameraOff = false
        AppUtils.show(preview.previewFrame)
        // Posted so the surface is laid out before the camera opens into it.
        preview.surface.post(CameraSurfaceRunnable(this, preview.surface))
        previewVisibility.value = true
        updateToggleButtons(menuOpen)
    }

    /** Takes the camera bubble out of the given controller view. */
    fun removeOverlay(view: View?) {
        // The frame is looked up by id inside the view passed in; a missing frame is ignored.
        view?.findViewById<View>(R.id.camera_preview_frame)?.let { AppUtils.hide(it) }
        previewVisibility.value = false
    }

    fun stopCamera() {
        // Closing releases the camera for other apps. Clearing the field makes a second call do
        // nothing.
        cameraDevice?.close()
        cameraDevice = null
    }

    fun setLoading(loading: Boolean) {
        if (!::controllerLayoutBinding.isInitialized) return
        AppUtils.setVisible(controllerLayoutBinding.loadingView, loading)
    }

    /** Runs the block on the main thread: now when called there, else posted to it. */
    private fun onMain(block: () -> Unit) {
        // Comparing loopers tells whether the caller is on the main thread. Posting keeps calls
        // from one thread in order.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else streamHandler.post(block)
    }

    /** A short message under the controls. */
    fun showMessage(message: String?): Unit = onMain {
        if (!::controllerLayoutBinding.isInitialized || message == null) return@onMain
        val text = controllerLayoutBinding.messageText
        text.text = message
        AppUtils.show(text)
        // A new message cancels the previous hide timer, so each message stays for the full three
        // seconds.
        jobs["message"]?.cancel()
        jobs["message"] = lifecycleScope.launch {
            kotlinx.coroutines.delay(3000)
            AppUtils.hide(text)
        }
    }

    /** The stream's state next to the timer. */
    fun showStatusText(text: String): Unit = onMain {
        if (::controllerLayoutBinding.isInitialized) controllerLayoutBinding.statusText.text = text
    }

    fun showToast(message: String?): Unit = onMain {
        // Toasts need a looper thread, hence onMain.
        if (message != null) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun isInternetAvailable(): Boolean = networkAvailable

    fun startStreamTimer() {
        val timer = controllerLayoutBinding.timer
        // The chronometer counts from elapsedRealtime, which clock changes do not affect. The
        // wall-clock start is kept separately.
        timer.base = SystemClock.elapsedRealtime()
        timer.start()
        streamStartTime = System.currentTimeMillis()
    }

    /** Back to the plain live controls, with no warning shown. */
    fun resetStreamUi() {
        lowNetworkActive = false
        showLowNetwork = false
        showLowNetworkWarning = true
        // The live status returns only while connected; otherwise the status line keeps its text.
        if (streamConnected.value == true) {
            showStatusText(AppUtils.getString(this, R.string.stream_live))
        }
        updateToggleButtons(menuOpen)
    }

    fun clearChatUi() {
        val b = controllerLayoutBinding
        // Detaching the adapter empties the list on screen without touching the adapter's data.
        b.list.adapter = null
        AppUtils.hide(b.chatLoadMore)
    }

    private fun registerNetwork(handler: Handler) {
        // One registration per service; later starts reuse it.
        if (networkCallback != null) return
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Only availability is recorded here; a loss goes to NetworkLostRunnable.
                networkAvailable = true
            }

            override fun onLost(network: Network) {
                NetworkLostRunnable(this@DisplayService).run()
            }
        }
        // Callbacks run on the given handler's thread and follow whichever network the system
        // makes the default.
        manager.registerDefaultNetworkCallback(callback, handler)
        networkCallback = callback
    }

    private fun unregisterNetwork() {
        val callback = networkCallback ?: return
        // Cleared first, so a repeated call does nothing.
        networkCallback = null
        (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.unregisterNetworkCallback(callback)
    }

    /** The RTMP callbacks, as RtmpEventPublisher posts them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStreamRtmpEvent(event: StreamRtmpEvent) {
        // The connection reports from its own thread; the controller changes on the main one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // EventBus already delivers MAIN-mode events on the main thread. This check handles
            // direct calls from other threads by re-entering the method on the main one.
            streamHandler.post { onStreamRtmpEvent(event) }
            return
        }
        when (event.streamingStatus) {
            RtmpEvent.CONNECTION_SUCCESS -> {
                // Only a stream that connected before reconnects: a first connection after failed tries is its start.
                val reconnected = reconnecting && connectedBefore
                reconnecting = false
                connectedBefore = true
                setLoading(false)
                streamConnected.value = true
                // retryCount tells analytics how many tries came before the start; it is 0 without
                // a streamer.
                if (reconnected) trackStreamReconnected() else trackStreamStarted(streamer?.retryCount() ?: 0, false)
            }
            RtmpEvent.CONNECTION_FAILED -> {
                val reason = event.reason ?: ""
                // The handler runs in lifecycleScope, so a pending retry stops with the service.
                jobs["retry"] = lifecycleScope.launch { StreamRetryHandler(this@DisplayService, reason, event).run() }
            }
            RtmpEvent.DISCONNECT -> {
                // During a reconnect a disconnect is expected, so it is neither shown nor tracked
                // as the end.
                if (!reconnecting) {
                    streamConnected.value = false
                    trackStreamDisconnected()
                }
            }
            RtmpEvent.AUTH_ERROR -> {
                showToast(AppUtils.getString(this, R.string.stream_auth_failed))
                // A rejected stream key ends the service instead of retrying.
                stopStreamUi()
            }
            else -> Unit
        }
    }
}
