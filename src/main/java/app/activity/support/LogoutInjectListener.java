/*
 * Performs the one-time Hilt injection of a BaseInjectActivity when its context becomes available,
 * casting the activity's generated component to LogoutInjector.
 */
package app.activity.support;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belsanix.locostudio.ui.base.LogoutActivity;

public class LogoutInjectListener implements OnContextAvailableListener {

    public final BaseInjectActivity owner;

    public LogoutInjectListener(BaseInjectActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onContextAvailable(Context context) {
        BaseInjectActivity owner = this.owner;
        // The injected flag blocks a repeat injection if the context becomes available again. The
        // cast requires the owner to be a LogoutActivity.
        if (!owner.injected) {
            owner.injected = true;
            ((LogoutInjector) owner.generatedComponent())
                    .inject((LogoutActivity) owner);
        }
    }
}
