/*
 * Closes the block-word dialog when tapped by hiding the root layout of the blockWordDialog
 * section in the service's controller binding. It does nothing else, so any state the dialog
 * edited is left as it is.
 */
package app.display.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.MainScreenBinding;
import app.chat.support.AppUtils;

import com.belsanix.locostudio.service.DisplayService;

public final class BlockWordDialogClickListener implements View.OnClickListener {
    public final DisplayService displayService;

    @Override
    public final void onClick(View view) {
        DisplayService displayService = this.displayService;
        MainScreenBinding mainScreenBinding = displayService.controllerBinding;
        ConstraintLayout constraintLayout = mainScreenBinding.blockWordDialog.root;
        AppUtils.hideView(constraintLayout);
    }

    public BlockWordDialogClickListener(DisplayService displayService) {
        this.displayService = displayService;
    }
}
