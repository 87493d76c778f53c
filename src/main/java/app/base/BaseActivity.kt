/*
 * Base screen that subclasses extend. In onCreate it builds a shell layout, inflates the subclass
 * layout into a stub and sets up a hidden bottom sheet. Between onStart and onStop it listens for
 * network changes and EventBus events, and the network callback sends itself DISCONNECT/RECONNECT
 * broadcasts that a local receiver turns into notices. It also offers shared UI helpers: progress
 * overlay, in-layout alert, bottom-sheet menu, fragment switching and immersive mode. Coroutines
 * launched on the activity's scope are cancelled in onDestroy, and jobs kept in jobsByTag are
 * cancelled in onStop.
 */
package app.base

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment

import app.binding.BottomSheetMenuLayoutBinding
import app.binding.StubLayoutBinding
import app.chat.support.AppConstants
import app.chat.support.dp
import app.chat.support.hide
import app.chat.support.isVisible
import app.chat.support.show
import app.stream.callback.BottomMenuCallback
import app.stream.callback.ChatCodeCallback
import app.stream.callback.ConnectionCallback

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.core.BottomMenuItem
import com.belsanix.locostudio.data.login.LogoutEvent
import com.belsanix.locostudio.ui.base.LockableBottomSheetBehavior

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import kotlin.coroutines.CoroutineContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity(), CoroutineScope {
	companion object {
		const val DEFAULT_FLAG = 0

		/**
		 * Runs once, when the class is first loaded, before any subclass instance is created.
		 */
		init {
			// Allow vector drawables to be loaded from resources on older platforms
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
		}
	}

	lateinit var rootLayout: CoordinatorLayout
	/**
	 * Null when the container's behavior is a plain BottomSheetBehavior rather than the lockable
	 * subclass, so every sheet call goes through a null-safe access.
	 */
	@JvmField var bottomSheetBehavior: LockableBottomSheetBehavior<LinearLayout>? = null
	var presenter: ChatCodeCallback? = null

	/**
	 * Read by network callbacks, which may run off the main thread, so writes in onStart/onStop
	 * must be visible there.
	 */
	@Volatile
	var isStarted = false
	private var viewBinding: StubLayoutBinding? = null
	/**
	 * Throws if read before onCreate has inflated the shell.
	 */
	val binding: StubLayoutBinding
		get() = viewBinding ?: throw UninitializedPropertyAccessException("binding")

	/**
	 * A SupervisorJob, so one failing child coroutine does not cancel its siblings; it is
	 * cancelled once in onDestroy.
	 */
	val rootJob: CompletableJob by lazy { SupervisorJob() }
	@JvmField var sheetCancelable = true
	/**
	 * Jobs registered here live only until the next onStop, which cancels and clears them all.
	 */
	@JvmField val jobsByTag = HashMap<String, CompletableJob>()
	/**
	 * -1 means nothing has been saved yet; hideSystemUI captures the original flags only on its
	 * first call.
	 */
	private var savedUiVisibility = -1

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		viewBinding = StubLayoutBinding.inflate(layoutInflater)
		try {
			binding.stub.layoutResource = getLayoutResId()
			// The listener must be set before inflate() so that onInflated sees the subclass view.
			binding.stub.setOnInflateListener { _, inflated ->
				onInflated(inflated)
			}
			binding.stub.inflate()
		} catch (e: Exception) {
			e.printStackTrace()
			// On any inflation error the activity is finished, but setup below still runs on the
			// shell binding.
			finish()
		}
		setContentView(binding.coordinator)
		// Expects the content to contain a CoordinatorLayout with id rootLayout; the lateinit
		// field depends on it.
		rootLayout = findViewById(R.id.rootLayout)
		binding.bottomSheetBg.hide()


		// Starts hidden with zero peek height, so the sheet only appears through
		// setBottomSheetView.
		bottomSheetBehavior =
			BottomSheetBehavior.from(binding.container) as? LockableBottomSheetBehavior<LinearLayout>
		bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
		bottomSheetBehavior?.peekHeight = 0
		bottomSheetBehavior?.isFitToContents = true
		// A tap on the dim background closes the sheet only when the current sheet was shown as
		// cancelable.
		binding.bottomSheetBg.setOnClickListener { if (sheetCancelable) collapseBottomSheet() }
		intent.getBooleanExtra("isLaunchedInTestMode", false)

	}

	/**
	 * Coroutines launched from the activity run on the main thread and are tied to rootJob.
	 */
	override val coroutineContext: CoroutineContext
		get() = rootJob + Dispatchers.Main

	override fun onDestroy() {
		super.onDestroy()
		rootJob.cancel()
	}

	override fun onResume() {
		super.onResume()

	}

	override fun onStart() {
		super.onStart()
		isStarted = true
		val builder =
			NetworkRequest.Builder()
		val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		// Paired with unregisterNetworkCallback in onStop, so callbacks arrive only while the
		// screen is started.
		connectivityManager.registerNetworkCallback(
			builder.build(), networkCallback
		)
		// The check avoids double registration, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
		val networkActions = IntentFilter(AppConstants.DISCONNECT_INTENT).apply { addAction(AppConstants.RECONNECT_INTENT) }
		// The receiver is not exported, so only broadcasts from this app reach it.
		ContextCompat.registerReceiver(this, networkStateReceiver, networkActions, ContextCompat.RECEIVER_NOT_EXPORTED)
	}

	/** Tells the user about the network changes the callback below broadcasts. */
	private val networkStateReceiver = object : BroadcastReceiver() {
		// Each action is handled by running its runnable synchronously with this activity.
		override fun onReceive(context: Context?, intent: Intent?) {
			when (intent?.action) {
				AppConstants.DISCONNECT_INTENT -> OfflineRunnable(this@BaseActivity).run()
				AppConstants.RECONNECT_INTENT -> OnlineReconnectRunnable(this@BaseActivity).run()
			}
		}
	}

	override fun onStop() {
		super.onStop()
		isStarted = false
		val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		connectivityManager.unregisterNetworkCallback(networkCallback)
		EventBus.getDefault().unregister(this)
		// Must match the registration in onStart; calling onStop without a prior onStart would
		// throw here.
		unregisterReceiver(networkStateReceiver)
		// Cancels every tagged job, then empties the map, so tags can be reused after the next
		// onStart.
		jobsByTag.forEach { (_, value) -> value.cancel() }
		jobsByTag.clear()
	}


	open fun onInflated(view: View) {}

	fun setMainView(view: View) {

	}

	open fun onInitialized() {

	}

	abstract fun getLayoutResId(): Int

	fun collapseBottomSheet() {
		bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
	}

	@JvmOverloads
	fun setBottomSheetView(view: View, isLocked: Boolean = false, cancelable: Boolean = true) {
		sheetCancelable = cancelable
		binding.container.removeAllViews()
		binding.container.addView(view)
		// Consumes touches that reach the sheet content itself, so they do not pass through to
		// views beneath it.
		view.setOnTouchListener { v, event ->
			true
		}
		binding.bottomSheetBg.show()
		bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
		bottomSheetBehavior?.isLocked = isLocked
		// A new callback is added on every call; each one hides the background once the sheet
		// reaches STATE_HIDDEN.
		bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
			override fun onStateChanged(bottomSheet: View, newState: Int) {
				if (newState == BottomSheetBehavior.STATE_HIDDEN) binding.bottomSheetBg.hide()
				// When the expanded sheet is exactly as tall as the content, it switches to
				// fit-to-contents and zeroes the content's height parameter.
				if (newState == BottomSheetBehavior.STATE_EXPANDED && bottomSheet.height == view.height) {
					bottomSheetBehavior?.isFitToContents = true
					view.updateLayoutParams { height = 0 }
				}
			}

			override fun onSlide(bottomSheet: View, slideOffset: Float) {}
		})
	}

	@SuppressLint("ClickableViewAccessibility")
	@JvmOverloads
	fun showProgress(message: String, force: Boolean? = false) {
		hideProgress()
		binding.progressStub.root.show()
		val textView = binding.progressStub.root.findViewById<TextView>(R.id.progressText)
		textView?.text = message
		binding.progressStub.root.setOnTouchListener { v, event ->
			if (force == true) {
				return@setOnTouchListener true
			} else {
				return@setOnTouchListener false
			}
		}
	}

	// The same notices under the names other screens use.
	@JvmOverloads
	fun showLoading(message: String, force: Boolean? = false) = showProgress(message, force)
	fun showProgressMessage(message: String) = showProgress(message)
	@JvmOverloads
	fun showMessage(message: String, duration: Int = Toast.LENGTH_SHORT) = showToast(message, duration)

	open fun hideProgress() {
		binding.progressStub.root.hide()
	}

	@JvmOverloads
	fun showFragment(destFragment: Fragment?, containerId: Int? = null) {
		try {
			if (destFragment == null || isFinishing) return

			if (getFragmentContainerId() == null && containerId == null) {
				throw Exception("Override fragmentContainerId() to open a fragment")
			}

			// A fragment that is already added is only shown again, with no new back-stack entry;
			// others are hidden first in both branches.
			if (destFragment.isAdded) {
				hideOtherFragments(destFragment)
				supportFragmentManager.beginTransaction().apply {
					show(destFragment)
					commit()
				}

				(destFragment as? BaseCoroutineFragment)?.refresh()
			} else {
				hideOtherFragments(destFragment)

				supportFragmentManager.beginTransaction().let {
					val frameId: Int = containerId ?: getFragmentContainerId()!!

					// Tag and back-stack name are both the class's simple name, so two instances
					// of one class share a tag.
					it.add(frameId, destFragment, destFragment.javaClass.simpleName)

					it.addToBackStack(destFragment.javaClass.simpleName)
					it.commit()
				}
				(destFragment as? BaseCoroutineFragment)?.refresh()
			}
		} catch (e: Exception) {
			return
		}
	}

	open fun getFragmentContainerId(): Int? = null

	@JvmOverloads
	fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
		Toast.makeText(this, message, duration).show()
	}

	/**
	 * Positive button calls onConnected, negative calls onDisconnected and a tap on the
	 * surrounding area calls onFailed; each path hides the dialog view. A null negText hides the
	 * negative button, and color -1 keeps the positive button's default text color.
	 */
	@JvmOverloads
	fun showAlertDialog(
		title: String,
		desc: String,
		pText: String,
		negText: String?,
		cancelable: Boolean = false,
		callback: ConnectionCallback?,
		color: Int = -1
	) {
		binding.modalStub.removeAllViews()
		binding.modalStub.show()
		val view = LayoutInflater.from(this)
			.inflate(R.layout.layout_alert_dailog, findViewById(R.id.modalStub), false)
		binding.modalStub.addView(view)

		view.findViewById<TextView>(R.id.positiveBtn).text = pText

		if (negText == null) {
			view.findViewById<TextView>(R.id.negativeBtn).visibility = View.GONE
		} else {
			view.findViewById<TextView>(R.id.negativeBtn).visibility = View.VISIBLE
			view.findViewById<TextView>(R.id.negativeBtn).text = negText
		}
		if (color != -1) view.findViewById<TextView>(R.id.positiveBtn).setTextColor(color)
		view.findViewById<TextView>(R.id.alert_title).text = title
		view.findViewById<TextView>(R.id.alert_desc).text = desc
		view.findViewById<TextView>(R.id.positiveBtn).setOnClickListener {
			view.hide()
			callback?.onConnected()
		}
		view.findViewById<TextView>(R.id.negativeBtn).setOnClickListener {
			view.hide()
			callback?.onDisconnected()
		}
		// Stays false while the pulse animation runs, so repeated taps during it do not start
		// another dismissal.
		var lastClick = true
		// Always returns true, so the overlay swallows every touch even when it is not cancelable;
		// only cancelable dialogs react to ACTION_DOWN.
		view.setOnTouchListener { v, event ->
			if (cancelable) {
				if (event?.action == MotionEvent.ACTION_DOWN) {
					if (lastClick) {

						view.startAnimation(
							AnimationUtils.loadAnimation(
								this, R.anim.shake_anim
							)
						)
						val pulse = AnimationUtils.loadAnimation(
							this, R.anim.pulse
						)
						binding.modalStub.startAnimation(pulse)

						pulse.setAnimationListener(object : Animation.AnimationListener {
							override fun onAnimationStart(p0: Animation?) {
								lastClick = false
							}

							// Dismissal happens only after the pulse finishes, for example a tap
							// followed by the animation's full duration, then onFailed.
							override fun onAnimationEnd(p0: Animation?) {
								view.hide()
								callback?.onFailed()
								lastClick = true
							}

							override fun onAnimationRepeat(p0: Animation?) {

							}
						})
					}
				}
			}
			true
		}
	}

	/**
	 * Shows a non-cancelable alert whose OK button opens this app's system settings page; Cancel
	 * and outside taps do nothing else.
	 */
	open fun showPermissionRationale(feature: String) {
		if (!this.isFinishing) {
			showAlertDialog(getString(R.string.grant_permission),
				String.format(
					getString(R.string.grant_permission_desc), feature
				),
				getString(R.string.ok),
				getString(R.string.cancel),
				false,
				object : ConnectionCallback {
					override fun onConnected() {
						val intent = Intent()
						intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
						val uri = Uri.fromParts("package", this@BaseActivity.packageName, null)
						intent.data = uri
						startActivity(intent)
					}

					override fun onDisconnected() {

					}

					override fun onFailed() {

					}

				})
		}
	}


	/**
	 * Stores the downstream bandwidth in AppConstants.buildNumber and a transport label in
	 * AppConstants.deviceModel. Null capabilities give "Unknown" and 0. Wi-Fi is checked first, so
	 * a network with both Wi-Fi and cellular transports is labeled "Wifi".
	 */
	private fun updateNetworkState(networkCapabilities: NetworkCapabilities?) {
		if (networkCapabilities == null) {
			AppConstants.deviceModel = "Unknown"
			AppConstants.buildNumber = 0
		} else {
			AppConstants.buildNumber = networkCapabilities.linkDownstreamBandwidthKbps

			val isWifi =
				networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
			val isCellular =
				networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
			val isEthernet =
				networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
			val mNetworkState = when {
				isWifi -> "Wifi"
				isCellular -> "Cellular"
				isEthernet -> "Ethernet"
				else -> "Unknown"
			}
			AppConstants.deviceModel = mNetworkState
		}
	}

	val networkCallback: ConnectivityManager.NetworkCallback =
		object : ConnectivityManager.NetworkCallback() {
			override fun onAvailable(network: Network) {
				// A reconnect is announced only when the flag was false, meaning after onLost or
				// before any network was seen, and only while started; it is sent 800 ms later on
				// the main thread.
				if (!AppConstants.trackingEnabled && isStarted) {
					Handler(Looper.getMainLooper()).postDelayed({
						sendBroadcast(Intent(AppConstants.RECONNECT_INTENT))
					}, 800)
				}
				updateNetworkState(
					(getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.getNetworkCapabilities(
						network
					)
				)
				// Set after the check above, so a second available network does not announce
				// another reconnect.
				AppConstants.trackingEnabled = true
				AppConstants.networkAvailable = true
			}

			override fun onCapabilitiesChanged(
				network: Network,
				networkCapabilities: NetworkCapabilities
			) {
				updateNetworkState(networkCapabilities)
			}

			override fun onLost(network: Network) {
				AppConstants.trackingEnabled = false
				AppConstants.networkAvailable = false
				// The disconnect broadcast is posted to the main looper and sent only while the
				// screen is started.
				if (isStarted) Handler(Looper.getMainLooper()).post { sendBroadcast(
					Intent(
						AppConstants.DISCONNECT_INTENT
					)
				) }
			}
		}

	/**
	 * Builds one radio button per item, using the item's id as the view id, and shows the menu as
	 * a cancelable, unlocked bottom sheet.
	 */
	@JvmOverloads
	fun showBottomMenu(
		items: List<BottomMenuItem>,
		message: String? = null,
		bottomMenuItemClickListener: BottomMenuCallback
	) {
		BottomSheetMenuLayoutBinding.inflate(layoutInflater).apply {
			bottomRadioMenuContainer.removeAllViews()
			if (message != null) {
				title.show()
				title.text = message
			} else {
				title.hide()
			}

			(bottomRadioMenuContainer.layoutParams as LinearLayout.LayoutParams).apply {
				// Without a title the list gets a 6 dp top margin instead of 0.
				setMargins(0, if (message != null) 0.dp() else 6.dp(), 0, 0)
				bottomRadioMenuContainer.layoutParams = this
			}

			for (menuItem in items) {
				val rdbtn = View.inflate(this@BaseActivity, R.layout.radio_button, null) as RadioButton
				val layoutParams = RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT
				)

				layoutParams.setMargins(0, 8.dp(), 0, 8.dp())
				rdbtn.layoutParams = layoutParams
				rdbtn.text = menuItem.title
				// Checked state is set before the change listener is attached, so the initial
				// selection does not fire the callback.
				rdbtn.isChecked = menuItem.isActive
				rdbtn.id = menuItem.id
				rdbtn.alpha = if (menuItem.isActive) 1.0f else 0.6f
				bottomRadioMenuContainer.addView(rdbtn)
			}

			// Looks up the item by view id (with duplicate ids the first match wins), reports it
			// and then closes the sheet.
			bottomRadioMenuContainer.setOnCheckedChangeListener { radioGroup, checkedId ->
				val selectedItem = items.find { it.id == checkedId }
				selectedItem?.let { bottomMenuItemClickListener.onMenuItemSelected(it) }
				collapseBottomSheet()
			}

			setBottomSheetView(this.root)
		}
	}

	fun showSystemUI(view: View?) {
		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		// Restores the flags saved by the first hideSystemUI call and lets the screen turn off
		// again.
		this.window?.decorView?.systemUiVisibility = savedUiVisibility
		view?.requestLayout()
	}

	fun hideSystemUI(view: View?) {
		// Keeps the screen on while immersive, until showSystemUI clears the flag.
		window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		if (savedUiVisibility == -1) {

			savedUiVisibility = this.window.decorView.systemUiVisibility
		}
		this.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
		view?.requestLayout()
	}

	/**
	 * Delivered on the main thread and only while the activity is registered, between onStart and
	 * onStop.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun logout(logoutEvent: LogoutEvent) {
		// The logout screen is started by class name with the event's cause and force flag, and
		// with no transition animation.
		val intent = Intent().setClassName(this, "com.belsanix.locostudio.ui.base.LogoutActivity")
		intent.putExtra("logout_message", logoutEvent.cause)
		intent.putExtra("force_logout", logoutEvent.force)
		startActivity(intent)
		overridePendingTransition(0, 0)
	}

	fun hideOtherFragments(destFragment: Fragment?) {
		supportFragmentManager.fragments.filter { it.isVisible }
			.map { it as? BaseCoroutineFragment }.firstOrNull()

		// Every fragment except the destination is hidden, each in its own committed transaction.
		supportFragmentManager.fragments.filterNot { it == destFragment }.forEach {
			supportFragmentManager.beginTransaction().hide(it).commit()
		}
	}

	/**
	 * An open sheet takes precedence: back closes it only if it is cancelable and otherwise does
	 * nothing. With no sheet, an empty back stack finishes the activity, 1 to 100 entries pop one
	 * (for example 3 becomes 2), and more fall to the default handling.
	 */
	override fun onBackPressed() {
		if (binding.bottomSheetBg.isVisible) {
			if (sheetCancelable) bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
		} else {
			when (supportFragmentManager.backStackEntryCount) {
				0 -> finishAfterTransition()
				in 1..100 -> supportFragmentManager.popBackStack()

				else -> super.onBackPressed()

			}
		}
	}
}
