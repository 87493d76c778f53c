/*
 * Asks for the permissions needed to stream and moves on to StreamActivity once enough are
 * granted. A click on the button is handled by PermissionRequestClick, and the answer comes back
 * through onRequestPermissionsResult. If canStartStream still fails, settingsLauncher opens the
 * permission settings screen, and the outcome returns to PermissionResultCallback. isLogin, read
 * from the is_login extra, decides whether the welcome dialog appears and is passed on to
 * StreamActivity.
 */
package com.belsanix.locostudio.ui.stream

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.stream.handlers.DialogDismissClick
import app.stream.handlers.PermissionActivityBase
import app.stream.handlers.PermissionRequestClick
import app.stream.handlers.PermissionResultCallback
import app.studio.core.support.canStartStream
import app.studio.core.support.localizedString
import app.studio.core.support.permissionSettingsIntent
import com.belsanix.locostudio.R

class PermissionActivity : PermissionActivityBase() {

    @JvmField var isLogin: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_permission
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isLogin = intent.getBooleanExtra("is_login", false)

        val permissionRequestButton = findViewById<Button>(R.id.givePermissionBtn)
        // Null-checked, so a layout without givePermissionBtn simply gets no click handler.
        if (permissionRequestButton != null) {
            permissionRequestButton.setOnClickListener(
                PermissionRequestClick(this)
            )
        }

        // Only arrivals with is_login true see the welcome dialog. setCancelable(false) blocks
        // Back and outside taps, so continueButton, through DialogDismissClick, is the only way to
        // close it.
        if (isLogin) {
            val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.welcome_dialog)
                // The transparent window background and full-width layout let welcome_dialog's own
                // background show across the screen width.
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                dialog.findViewById<TextView>(R.id.continueButton).setOnClickListener(DialogDismissClick(dialog))
                dialog.show()
        }
    }

    /**
     * Registered during construction because result launchers must be registered before the
     * activity starts. It is launched when enough permissions are granted but canStartStream still
     * refuses.
     */
    @JvmField val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PermissionResultCallback(
            this
        )
    )

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty grantResults, which the platform returns when a request is interrupted, is
        // ignored.
        if (grantResults.isNotEmpty()) {
            var permissionGiven = 0

            // Counts grants regardless of which permission they belong to. With four results of
            // which three are granted the count is 3 and the stream path is tried; with two
            // granted it is not.
            for (permission in grantResults) {
                if (permission == PackageManager.PERMISSION_GRANTED) { permissionGiven++ }
            }

            // More than two permissions were granted
            if (permissionGiven > 2) {
                // Enough grants are not sufficient on their own: the stream starts only if
                // canStartStream agrees, and otherwise the permission settings screen opens.
                if (canStartStream())
                {
                    val intent = Intent(this@PermissionActivity, StreamActivity::class.java)
                    intent.putExtra("is_login", isLogin)
                    startActivity(intent)
                    // Finishing removes this screen, so Back from the stream does not return here.
                    finish()
                }
                else
                {
                    settingsLauncher.launch(permissionSettingsIntent(), null)
                }
            }
            else if (requestCode == 178)  {
                // Runs only for request code 178 with two or fewer grants. On API 23 and above,
                // when the system would show no rationale for any requested permission, the
                // activity shows its own needed_feature message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    permissions.none { shouldShowRequestPermissionRationale(it) }) {
                    showPermissionRationale(localizedString(R.string.needed_feature))
                }
            }
        }
    }

    companion object
}
