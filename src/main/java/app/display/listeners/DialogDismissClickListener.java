/*
 * Click handler that hides the root view of the TextGridBinding it was built with, dismissing that
 * dialog layout.
 */
package app.display.listeners;

import android.view.View;

import app.binding.TextGridBinding;
import app.chat.support.AppUtils;

import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final TextGridBinding $dialog;

    @Override
    public final void onClick(View view) {
        TextGridBinding $dialog = this.$dialog;
        // A null binding fails this check before any view is touched.
        Intrinsics.checkNotNullParameter($dialog, "$dialog");
        AppUtils.hide($dialog.root);
    }

    public DialogDismissClickListener(TextGridBinding textGridBinding) {
        this.$dialog = textGridBinding;
    }
}
