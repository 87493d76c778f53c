/*
 * A JUnit rule that starts a BackendServer and an MqttBroker before each test and stops them
 * after. BackendUrl.PROPERTY is set only while both run. Tests call signIn to store a user's
 * tokens, then start or next to build screens, and await to run the main looper until a screen or
 * value appears.
 */
package backend

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import app.chat.support.SessionManager
import app.network.api.service.AuthApi
import app.repository.LoginRepositoryImpl
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.SMSRequest
import com.belsanix.locostudio.data.login.VerifyOtpRequest
import com.belsanix.locostudio.network.http.BackendUrl
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The walks' fixture: the backend replacement and the chat broker on loopback with the app pointed at
 * them (StudioApp has started; the app reads both settings when it first calls out), a session signed in
 * through the app's own login repository, and the main looper run until a condition holds.
 */
class Studio : ExternalResource() {
    lateinit var server: BackendServer
    lateinit var broker: MqttBroker

    override fun before() {
        server = BackendServer().start()
        broker = MqttBroker().start()
        System.setProperty(BackendUrl.PROPERTY, server.root)
    }

    override fun after() {
        // The property is cleared first, then the broker and the server stop in the reverse of
        // their start order.
        System.clearProperty(BackendUrl.PROPERTY)
        broker.stop()
        server.stop()
    }

    /** Signs [phone] in by OTP as the login does and keeps the user's tokens in the app's session. */
    fun signIn(phone: String) = runBlocking {
        // A fresh repository is built per call, after before() has set BackendUrl, so it reaches
        // this server.
        val login = LoginRepositoryImpl(backendApi<AuthApi>("https://main.service.example/v3/"))
        login.sendSMS(SMSRequest(phone, "IN"))
        // The sendSMS result is not checked, and the cast expects verify to succeed.
        val tokens = (login.verifyOtp(VerifyOtpRequest(phone, server.issuedOtp(phone)!!)) as Success).data
        SessionManager.userPrefs.authToken().set(tokens.token)
        SessionManager.userPrefs.authRefreshToken().set(tokens.refreshToken)
    }

    /** Runs the main looper until [value] gives non-null (10 s at most). */
    fun <T> await(what: String = "condition", value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        // The value is checked after each idle, so one that is ready at once is returned on the
        // first pass. Otherwise it throws, naming what.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The screen [from] started next, created and resumed as Android would (waits for the start). */
    fun next(from: Activity): Activity {
        val intent: Intent = await("a started screen") { shadowOf(from).nextStartedActivity }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Starts [type] as the previous step of a job would. */
    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T =
        Robolectric.buildActivity(type, intent).setup().get()
}

/** A game installed on the phone ([label] its name), with a launcher activity, as the home's game list finds it. */
fun installGame(pkg: String, label: String) {
    // Installs the package and adds a MAIN/LAUNCHER intent filter for pkg.MainActivity, so
    // launcher queries return it. label goes in applicationInfo.name.
    val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    packages.installPackage(PackageInfo().apply {
        packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg; name = label }
    })
    val main = ComponentName(pkg, "$pkg.MainActivity")
    packages.addActivityIfNotPresent(main)
    packages.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}
