/*
 * Click listener that hands the clicked view to a stored callback and then collapses the given
 * activity's bottom sheet. The callback always runs before the sheet is collapsed.
 */
package app.stream.defaults;

import android.view.View;

import app.base.BaseActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ContinueClickListener implements View.OnClickListener {

        public final Function1 continueClick;

        public final BaseActivity baseActivity;

        public ContinueClickListener(Function1 continueClick, BaseActivity baseActivity) {
            this.continueClick = continueClick;
            this.baseActivity = baseActivity;
        }

        @Override
        public final void onClick(View view) {
            Function1 continueClick = this.continueClick;
            BaseActivity baseActivity = this.baseActivity;
            Intrinsics.checkNotNullParameter(continueClick, "$continueClick");
            Intrinsics.checkNotNullParameter(baseActivity, "$baseActivity");
            Intrinsics.checkNotNullExpressionValue(view, "it");
            // The clicked view itself is passed on. A null view fails the check above and throws
            // before the callback or the collapse is reached.
            continueClick.invoke(view);
            baseActivity.collapseBottomSheet();
        }
    }
