/*
 * Fetches this app's own package info, then checks its permissions and checks its receivers and
 * services against that info.
 */
package app.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import app.chat.support.AppUtils;

public final class ManifestCheckTask implements Runnable {
    public final Context context;

    public ManifestCheckTask(Context context) {
        this.context = context;
    }

    public void run() {
        try {
            PackageInfo packageInfo =
                    context.getPackageManager()
                            .getPackageInfo(
                                    context.getPackageName(),
                                    4612);
            AppUtils.checkPermissions(context);
            AppUtils.checkReceivers(context, packageInfo);
            AppUtils.checkServices(context, packageInfo);
        } catch (Throwable th) {
            Log.e("ManifestChecker", "", th);
        }
    }
}
