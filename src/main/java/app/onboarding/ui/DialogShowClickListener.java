/*
 * Shows the held Dialog on every click of the view it is attached to. The Kotlin check throws when
 * the stored dialog is null, so show() only runs on a real dialog.
 */
package app.onboarding.ui;

import android.app.Dialog;
import android.view.View;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialogShowClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogShowClickListener(Dialog dialog) {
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
