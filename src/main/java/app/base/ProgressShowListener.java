/*
 * Touch listener that hides the host's progress overlay when it was created with isVisible equal
 * to TRUE, and consumes every touch in either case.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.chat.support.AppUtils;

public final class ProgressShowListener implements View.OnTouchListener {

    /**
     * Nullable; null and FALSE both leave the overlay untouched, since areEqual compares against
     * TRUE.
     */
    public final Boolean isVisible;
    public final BaseActivity host;

    public ProgressShowListener(Boolean isVisible, BaseActivity host) {
        this.isVisible = isVisible;
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Boolean isVisible = this.isVisible;
        BaseActivity host = this.host;
        Intrinsics.checkNotNullParameter(host, "this$0");
        if (Intrinsics.areEqual(isVisible, Boolean.TRUE)) {
            RelativeLayout progressRoot = host.getBinding().progressStub.root;
            Intrinsics.checkNotNullExpressionValue(progressRoot, "binding.progressStub.root");
            AppUtils.hideView(progressRoot);
        }
        // Consumed even when nothing is hidden.
        return true;
    }
}
