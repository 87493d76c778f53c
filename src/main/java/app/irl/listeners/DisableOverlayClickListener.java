/*
 * Click handler that unmutes: it clears the IRL activity's muted flag, then has the activity apply
 * its mute state.
 */
package app.irl.listeners;

import android.view.View;

import com.belsanix.locostudio.ui.irl.IRLActivity;

public final class DisableOverlayClickListener implements View.OnClickListener {
    public final IRLActivity activity;

    @Override
    public final void onClick(View view) {
        IRLActivity activity = this.activity;
        activity.muted = false;
        activity.applyMuteState();
    }

    public DisableOverlayClickListener(IRLActivity activity) {
        this.activity = activity;
    }
}
