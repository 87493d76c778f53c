/*
 * Click handler for an alert's confirm control: it closes the alert the same way as the cancel
 * listener but reports onConnected instead of onFailed to the optional connection callback.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.FrameLayout;

import app.stream.callback.ConnectionCallback;
import app.chat.support.AppUtils;

public final class AlertDismissListener implements View.OnClickListener {

    public final BaseActivity host;
    public final View alertDialog;
    public final ConnectionCallback callback;

    public AlertDismissListener(BaseActivity host, View alertDialog, ConnectionCallback callback) {
        this.host = host;
        this.alertDialog = alertDialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        BaseActivity host = this.host;
        View alertDialog = this.alertDialog;
        ConnectionCallback callback = this.callback;

        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(alertDialog, "$alertDialog");
        // The alert is detached first, so hiding modalStub does not leave it attached for the next
        // time the container is shown.
        host.getBinding().modalStub.removeView(alertDialog);
        FrameLayout modalStub = host.getBinding().modalStub;
        Intrinsics.checkNotNullExpressionValue(modalStub, "binding.modalStub");
        AppUtils.hideView(modalStub);
        // With a null callback the alert closes silently.
        if (callback != null) {
            callback.onConnected();
        }
    }
}
