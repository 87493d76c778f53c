/*
 * Context-available listener that injects a PermissionActivityBase the first time it fires, by
 * casting the generated component to PermissionActivityCallback and passing the activity.
 */
package app.stream.handlers;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belsanix.locostudio.ui.stream.PermissionActivity;

public class PermissionActivityInjector implements OnContextAvailableListener {
    public final PermissionActivityBase activity;

    public PermissionActivityInjector(PermissionActivityBase permissionActivityBase) {
        this.activity = permissionActivityBase;
    }

    @Override
    public void onContextAvailable(Context context) {
        PermissionActivityBase permissionActivityBase = this.activity;
        // The flag is set before the callback, so a repeated context event skips injection; the
        // cast fails unless the instance is a PermissionActivity.
        if (!permissionActivityBase.injected) {
            permissionActivityBase.injected = true;
            ((PermissionActivityCallback) permissionActivityBase.generatedComponent()).onPermissionChecked((PermissionActivity) permissionActivityBase);
        }
    }
}
