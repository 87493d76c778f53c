/*
 * Closes an alert on touch when dismissal on touch is enabled and the shared flag is set: the
 * alert leaves the modal container, the container is hidden, the optional callback gets
 * onDisconnected and the flag is cleared. Every touch is consumed either way.
 */
package app.base;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.stream.callback.ConnectionCallback;
import app.chat.support.AppUtils;

public final class MotionCtaTouchListener implements View.OnTouchListener {

    public final boolean dismissOnTouch;
    /**
     * Mutable box shared by reference, so a change to its element by whoever holds the same box is
     * seen here, and the reset below is seen by them.
     */
    public final Ref.BooleanRef isMotionActionCta;
    public final BaseActivity host;
    public final View alertDialog;
    public final ConnectionCallback callback;

    public MotionCtaTouchListener(
            boolean dismissOnTouch,
            Ref.BooleanRef isMotionActionCta,
            BaseActivity host,
            View alertDialog,
            ConnectionCallback callback
    ) {

        this.dismissOnTouch = dismissOnTouch;
        this.isMotionActionCta = isMotionActionCta;
        this.host = host;
        this.alertDialog = alertDialog;
        this.callback = callback;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean dismissOnTouch = this.dismissOnTouch;
        Ref.BooleanRef isMotionActionCta = this.isMotionActionCta;
        BaseActivity host = this.host;
        View alertDialog = this.alertDialog;
        ConnectionCallback callback = this.callback;

        Intrinsics.checkNotNullParameter(isMotionActionCta, "$isMotionActionCta");
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(alertDialog, "$alertDialog");
        if (dismissOnTouch && isMotionActionCta.element) {
            host.getBinding().modalStub.removeView(alertDialog);
            FrameLayout modalStub = host.getBinding().modalStub;
            Intrinsics.checkNotNullExpressionValue(modalStub, "binding.modalStub");
            AppUtils.hideView(modalStub);
            if (callback != null) {
                callback.onDisconnected();
            }
            // Cleared last so later events of the same gesture do not close the alert or report
            // again until the flag is set anew.
            isMotionActionCta.element = false;
        }
        return true;
    }
}
