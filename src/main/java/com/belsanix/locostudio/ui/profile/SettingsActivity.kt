/*
 * Builds the settings screen. Four option rows share a row layout whose heading text, background
 * colour and click listener are filled in the same way. An overlay row, a stream-frame switch, a
 * terms link, and back and logout buttons follow. Every listener is constructed with this activity
 * and handles its action outside this class. The only state this class holds is a lazily inflated
 * opacity controller view.
 */
package com.belsanix.locostudio.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.profile.avatar.BitrateClickListener
import app.profile.avatar.LogoutClickListener
import app.profile.avatar.OpacityClickListener
import app.profile.avatar.SettingsBackClickListener
import app.profile.avatar.SettingsBaseActivity
import app.profile.avatar.SettingsFpsClickListener
import app.profile.avatar.SettingsOverlayClickListener
import app.profile.avatar.SettingsResolutionClickListener
import app.profile.avatar.SettingsStreamToggleListener
import app.profile.avatar.SettingsTermsClickListener
import app.chat.support.AppUtils
import app.chat.support.SessionManager
import com.google.android.material.switchmaterial.SwitchMaterial
import com.belsanix.locostudio.R

class SettingsActivity : SettingsBaseActivity() {
    companion object {
        const val NO_VALUE = 0
    }

    /**
     * Inflated on the first read of `value`, not when the activity is created. rootView is looked
     * up at that moment, so the first read must come after the content view is set. rootView only
     * supplies layout params; because attachToRoot is false, the inflated view is not added to the
     * hierarchy here.
     */
    @JvmField val layoutOpacityViewLazy = lazy {
        LayoutInflater.from(this)
                .inflate(R.layout.layout_opacity_controller, findViewById<RelativeLayout>(R.id.rootView), false)
    }

    override fun getLayoutResId(): Int = R.layout.activity_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The resolution, fps, bitrate and controller-opacity rows each contain a heading TextView
        // and a bg ImageView. Each block sets the heading from a string resource, paints bg with
        // colorPrimary and attaches that row's own listener.
        findViewById<View>(R.id.resolution).let {
            val header = AppUtils.getStringRes(this, R.string.resolution)
            val clickListener = SettingsResolutionClickListener(this)
            val color = AppUtils.getColorCompat(it.context, R.color.colorPrimary)
            it.setOnClickListener(clickListener)
            it.findViewById<TextView>(R.id.heading).text = header
            it.findViewById<ImageView>(R.id.bg).setBackgroundColor(color)
        }

        findViewById<View>(R.id.fps).let {
            val header = AppUtils.getStringRes(this, R.string.fps)
            val clickListener = SettingsFpsClickListener(this)
            val color = AppUtils.getColorCompat(it.context, R.color.colorPrimary)
            it.setOnClickListener(clickListener)
            it.findViewById<TextView>(R.id.heading).text = header
            it.findViewById<ImageView>(R.id.bg).setBackgroundColor(color)
        }

        findViewById<View>(R.id.bitrate).let {
            val header = AppUtils.getStringRes(this, R.string.bitrate)
            val clickListener = BitrateClickListener(this)
            val color = AppUtils.getColorCompat(it.context, R.color.colorPrimary)
            it.setOnClickListener(clickListener)
            it.findViewById<TextView>(R.id.heading).text = header
            it.findViewById<ImageView>(R.id.bg).setBackgroundColor(color)
        }

        findViewById<View>(R.id.controllerOpacity).let {
            val header = AppUtils.getStringRes(this, R.string.controller_opacity)
            val clickListener = OpacityClickListener(this)
            val color = AppUtils.getColorCompat(it.context, R.color.colorPrimary)
            it.setOnClickListener(clickListener)
            it.findViewById<TextView>(R.id.heading).text = header
            it.findViewById<ImageView>(R.id.bg).setBackgroundColor(color)
        }

        // The switch is seeded from the stored stream-frame setting before the listener is
        // attached. As a result, setting isChecked here does not fire
        // SettingsStreamToggleListener.
        findViewById<SwitchMaterial>(R.id.streamFrameSwitch)?.apply {
            val toggleState = SessionManager.preferences.getStreamFrameSetting().getBoolean(true)
            isChecked = toggleState
            setOnCheckedChangeListener(SettingsStreamToggleListener(this@SettingsActivity))
        }

        // Same row setup as the blocks above, except the heading is a literal string rather than a
        // string resource.
        findViewById<View>(R.id.overlaySettings).let {
            val clickListener = SettingsOverlayClickListener(this)
            val color = AppUtils.getColorCompat(it.context, R.color.colorPrimary)
            it.setOnClickListener(clickListener)
            it.findViewById<TextView>(R.id.heading).text = "Overlay Settings"
            it.findViewById<ImageView>(R.id.bg).setBackgroundColor(color)
        }

        // The terms row shows a fixed literal label that includes the app version; tapping it goes
        // to SettingsTermsClickListener.
        findViewById<TextView>(R.id.termsCondition)?.let {
            val version = "Loco Studio - Terms & Conditions | v1.0.73"
            it.text = version
            it.setOnClickListener(SettingsTermsClickListener(this@SettingsActivity))
        }
        findViewById<ImageView>(R.id.backButton)?.let {
            it.setOnClickListener(SettingsBackClickListener(this))
        }
        // Logout is wired only if the layout contains a logOut Button; otherwise the safe call
        // skips it without error.
        findViewById<Button>(R.id.logOut)?.setOnClickListener(
                LogoutClickListener(this@SettingsActivity)
        )
    }
}
