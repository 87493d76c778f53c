/*
 * Dismisses the Dialog given at construction whenever the view it is set on is clicked.
 */
package app.onboarding.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog2 = this.dialog;
        dialog2.dismiss();
    }
}
