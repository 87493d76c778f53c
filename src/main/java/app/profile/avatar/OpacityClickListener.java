/*
 * Click listener that shows the opacity bottom sheet in SettingsActivity. It restores the stored
 * opacity onto the logo preview and the seek bar, and attaches OpacitySeekBarListener to track
 * further changes.
 */
package app.profile.avatar;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.base.BaseActivity;
import app.chat.support.SessionManager;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.profile.SettingsActivity;

public final class OpacityClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        // The sheet view comes from a lazy holder, so it is built on the first tap and reused
        // afterwards.
        View opacitySheet = (View) settingsActivity.layoutOpacityViewLazy.getValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(opacitySheet, "opacitySheet");
        settingsActivity.setBottomSheetView(opacitySheet, false, true);
        if (((View) settingsActivity.layoutOpacityViewLazy.getValue()) != null) {
            // The stored opacity is a float alpha applied to the logo directly.
            float opacity = SessionManager.DeepLinkStore.floatPrefs().get(SessionManager.getConfig().getPrefKeys().getOpacity());
            ImageView imageView = (ImageView) settingsActivity.findViewById(R.id.logo);
            if (imageView != null) {
                imageView.setAlpha(opacity);
            }
            SeekBar seekBar = (SeekBar) settingsActivity.findViewById(R.id.seekBar);
            if (seekBar != null) {
                // The seek bar works in whole percent: a stored 0.45 becomes progress 45, and the
                // cast truncates, so 0.457 also becomes 45.
                seekBar.setProgress((int) (opacity * ((float) 100)));
            }
            SeekBar listenedSeekBar = (SeekBar) settingsActivity.findViewById(R.id.seekBar);
            if (listenedSeekBar != null) {
                // The listener is attached after the progress is set, so restoring the value does
                // not report a change to it.
                listenedSeekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener(settingsActivity));
            }
        }
    }

    public OpacityClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
}
