/*
 * Passes the view a ViewStub has just inflated to the host's onInflated; the stub itself is not
 * passed on.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewStub;

public final class InflateListener implements ViewStub.OnInflateListener {

    public final BaseActivity host;

    public InflateListener(BaseActivity host) {
        this.host = host;
    }

    @Override
    public final void onInflate(ViewStub stub, View view) {
        BaseActivity host = this.host;
        Intrinsics.checkNotNullParameter(host, "this$0");
        host.onInflated(view);
    }
}
