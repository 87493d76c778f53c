/*
 * Turns off the SDK's storage for one instance by setting its enabled flag to false; this is a
 * one-step runnable that does not catch exceptions.
 */
package sdk.core.internal;

import android.content.Context;

public final class DisableTask implements Runnable {

    public final Context context;

    public final ComplianceHelper owner;

    public DisableTask(Context context, ComplianceHelper complianceHelper) {
        this.context = context;
        this.owner = complianceHelper;
    }

    @Override
    public final void run() {
        Context context = this.context;
        ComplianceHelper complianceHelper = this.owner;
        SdkRegistry sdkRegistry = SdkRegistry.INSTANCE;
        SdkRegistry.getStorageSet(context, complianceHelper.sdkInstance).storage.setEnabled(false);
    }
}
