/*
 * Derives one device identifier per process from the secure ANDROID_ID setting and stores it in
 * the companion's deviceId. The first instance constructed computes it. Later constructions find
 * it set and do nothing. deviceId stays null until some instance has been created.
 */
package analytics

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@SuppressLint("HardwareIds")
class DeviceIdentity(context: Context) {

    init {
        // Double-checked locking on the class object. The volatile read skips the lock once the
        // value is set. The second check stops two threads that both saw null from computing it
        // twice.
        if (deviceId == null) {
            synchronized(DeviceIdentity::class.java) {
                if (deviceId == null) {
                    val androidId = Settings.Secure.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                    // A null or empty ANDROID_ID yields the fixed "-1"; any other value is
                    // replaced by its SHA-1 hex digest.
                    deviceId = if (androidId == null || androidId.isEmpty()) {
                        "-1"
                    } else {
                        sha1Hex(androidId)
                    }
                }
            }
        }
    }

    companion object {
        var instance: DeviceIdentity? = null

        @Volatile
        var deviceId: String? = null
            private set

        fun sha1Hex(s: String?): String {
            val md = try {
                MessageDigest.getInstance("SHA-1")
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                null
            }
            var bytes: ByteArray? = null
            try {
                bytes = md!!.digest(s!!.toByteArray())
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            val sb = StringBuilder()
            // %02X pads each byte to two uppercase hex digits and formats negative bytes as
            // unsigned, so -1 becomes FF and a SHA-1 digest gives 40 characters.
            for (b in bytes!!) {
                sb.append(String.format("%02X", b))
            }
            return sb.toString()
        }
    }
}
