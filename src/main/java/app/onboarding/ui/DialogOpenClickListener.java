/*
 * Shows the dialog given at construction each time the bound view is clicked; if that dialog is
 * null, the Kotlin null check throws before show() is reached.
 */
package app.onboarding.ui;

import android.app.Dialog;
import android.view.View;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialogOpenClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogOpenClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        int i = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.show();
    }
}
