/*
 * Opens the block-word input dialog inside the service's overlay. onClick shows the dialog root
 * and marks it open on the service. It switches the overlay window params to FLAG_NOT_TOUCH_MODAL
 * and pushes that through the WindowManager. It then resets the positive button to its inactive
 * look and attaches a ButtonStateWatcher to the input. Finally it gives the positive button an
 * AddBlockWordClickListener tied to this dialog binding and the negative button a
 * BlockWordDialogClickListener on the service.
 */
package app.display.listeners;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.service.DisplayService;

import app.binding.InputFormBinding;
import app.binding.MainScreenBinding;

import app.chat.support.AppUtils;

/**
 * Holds only the service; every binding is fetched again from getControllerLayoutBinding on each
 * click.
 */
public final class BlockWordDialogOpenClickListener implements View.OnClickListener {
    public final DisplayService service;

    public BlockWordDialogOpenClickListener(DisplayService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        MainScreenBinding mainScreenBinding = service.getControllerLayoutBinding();
        InputFormBinding blockWordDialog = mainScreenBinding.blockWordDialog;
        ConstraintLayout root = blockWordDialog.getRoot();
        AppUtils.showView(root);
        // The flag is set before the window update so other code treats the dialog as open while
        // the layout changes.
        service.blockWordDialogOpen = true;
        WindowManager.LayoutParams layoutParams = service.getWindowParams();
        if (layoutParams != null) {
            // Assignment rather than OR, so these params end up with FLAG_NOT_TOUCH_MODAL alone
            // and any flag they held before is cleared.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        WindowManager windowManager = service.getWindowManager();
        if (windowManager != null) {
            MainScreenBinding mainScreenBinding2 = service.getControllerLayoutBinding();
            // Applies the new flags; without a WindowManager the change stays only in the params
            // object.
            windowManager.updateViewLayout(mainScreenBinding2.getRoot(), service.getWindowParams());
        }
        MainScreenBinding mainScreenBinding3 = service.getControllerLayoutBinding();
        AppCompatTextView positiveBtn = mainScreenBinding3.blockWordDialog.positiveBtn;
        MainScreenBinding mainScreenBinding4 = service.getControllerLayoutBinding();
        InputFormBinding inputFormBinding = mainScreenBinding4.blockWordDialog;
        TextView input;
        // input is null only when the dialog binding is null, and then no watcher is attached.
        if (inputFormBinding != null) {
            input = inputFormBinding.input;
        } else {
            input = null;
        }
        // The button starts in its hint-coloured inactive look until the watcher reacts to typing.
        positiveBtn.setBackgroundResource(R.drawable.block_word_bg);
        positiveBtn.setTextColor(AppUtils.getColor(service, R.color.hintColor));
        if (input != null) {
            // A new watcher is added on every open and earlier ones stay attached, so repeated
            // opens stack watchers.
            input.addTextChangedListener(new ButtonStateWatcher(positiveBtn, service));
        }
        // The listener is rebuilt on each open and bound to this dialog's input.
        positiveBtn.setOnClickListener(new AddBlockWordClickListener(blockWordDialog, service));
        MainScreenBinding mainScreenBinding5 = service.getControllerLayoutBinding();
        TextView negBtn = mainScreenBinding5.blockWordDialog.negBtn;
        // The cancel listener gets only the service, not the dialog binding.
        negBtn.setOnClickListener(new BlockWordDialogClickListener(service));
    }
}
