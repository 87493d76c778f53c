/*
 * Sets the host window's status bar color from a color resource and, when a light status bar is
 * not wanted, clears the light status bar flag on API 23 and later.
 */
package app.base;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.os.Build;

public final class StatusBarColorRunnable implements Runnable {

    public final BaseActivity host;
    /**
     * Resource id, resolved to an actual color with ContextCompat.getColor.
     */
    public final int color;
    public final boolean lightStatusBar;

    public StatusBarColorRunnable(BaseActivity host, int color, boolean lightStatusBar) {
        this.host = host;
        this.color = color;
        this.lightStatusBar = lightStatusBar;
    }

    @Override
    public final void run() {
        Activity activity = this.host;
        int color = this.color;
        boolean lightStatusBar = this.lightStatusBar;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
        // Passing true sets no flag here; the current flag is left as it is.
        if (!lightStatusBar) {
            if (Build.VERSION.SDK_INT >= 23) {
                int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                // clear the light status bar flag (0x2000)
                int flags = visibility & -8193;
                activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }
    }
}
