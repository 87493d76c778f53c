/*
 * Click handler that hides the host's bottom sheet and its background view, but only while the
 * host marks the sheet as cancelable.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.chat.support.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetCollapseListener implements View.OnClickListener {


    public final BaseActivity host;

    public BottomSheetCollapseListener(BaseActivity host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        BaseActivity host = this.host;
        Intrinsics.checkNotNullParameter(host, "this$0");
        // When sheetCancelable is false the click is ignored entirely.
        if (host.sheetCancelable) {
            BottomSheetBehavior bottomSheetBehavior = host.bottomSheetBehavior;
            // A missing behavior still lets the background be hidden.
            if (bottomSheetBehavior != null) {
                // 5 is BottomSheetBehavior.STATE_HIDDEN.
                bottomSheetBehavior.setState(5);
            }
            View bottomSheetBg = host.getBinding().bottomSheetBg;
            Intrinsics.checkNotNullExpressionValue(bottomSheetBg, "binding.bottomSheetBg");
            AppUtils.hideView(bottomSheetBg);
        }
    }
}
