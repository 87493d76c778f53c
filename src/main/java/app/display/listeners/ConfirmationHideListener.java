/*
 * Dismisses the stats panel on click. It unchecks the given compound button, if there is one, then
 * hides the stats root in the service's binding.
 */
package app.display.listeners;

import android.view.View;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.service.DisplayService;

import app.binding.MainScreenBinding;
import app.chat.support.AppUtils;

public final class ConfirmationHideListener implements View.OnClickListener {
    public final CompoundButton button;
    public final DisplayService service;

    public ConfirmationHideListener(CompoundButton compoundButton, DisplayService displayService) {
        this.button = compoundButton;
        this.service = displayService;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CompoundButton compoundButton = this.button;
        DisplayService this$0 = this.service;
        if (compoundButton != null) {
            // setChecked fires the button's checked-change listener only if the state actually
            // changes. A null button is allowed; in that case only the panel is hidden.
            compoundButton.setChecked(false);
        }
        MainScreenBinding mainScreenBinding = this$0.controllerLayoutBinding;
        ConstraintLayout constraintLayout = mainScreenBinding.stats.root;
        AppUtils.gone(constraintLayout);
    }
}
