/*
 * Click handler for an alert's cancel control: it detaches the alert view from the host's modal
 * container, hides that container, and reports failure through the optional connection callback.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.FrameLayout;

import app.stream.callback.ConnectionCallback;
import app.chat.support.AppUtils;

public final class AlertCancelListener implements View.OnClickListener {

    public final BaseActivity host;
    public final View alertDialog;
    public final ConnectionCallback callback;

    public AlertCancelListener(BaseActivity host, View alertDialog, ConnectionCallback callback) {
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
        // Only this alert is removed from modalStub; the container itself is then hidden whether
        // or not other children remain in it.
        host.getBinding().modalStub.removeView(alertDialog);
        FrameLayout modalStub = host.getBinding().modalStub;
        Intrinsics.checkNotNullExpressionValue(modalStub, "binding.modalStub");
        AppUtils.hideView(modalStub);
        // A null callback is allowed; the alert still closes, just without notifying anyone.
        if (callback != null) {
            callback.onFailed();
        }
    }
}
