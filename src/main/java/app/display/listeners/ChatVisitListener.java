/*
 * Toggles the chat panel's visibility on click, hides the chat indicator and hint icons, and logs
 * a chat visit event. It works on a binding passed in separately from the service. Each of the
 * three views is checked for null and skipped when absent.
 */
package app.display.listeners;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.service.DisplayService;

import app.binding.MainScreenBinding;
import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;

public final class ChatVisitListener implements View.OnClickListener {
    public final MainScreenBinding binding;
    public final DisplayService service;

    public ChatVisitListener(MainScreenBinding mainScreenBinding, DisplayService displayService) {
        this.binding = mainScreenBinding;
        this.service = displayService;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainScreenBinding this_apply = this.binding;
        DisplayService this$0 = this.service;
        ConstraintLayout constraintLayout = this_apply.chatPanel;
        if (constraintLayout != null) {
            // Flips the current state: a visible panel becomes hidden and a hidden one becomes
            // visible.
            AppUtils.setVisible(constraintLayout, !AppUtils.isVisible(constraintLayout));
        }
        ImageView imageView = this_apply.chatIndicator;
        if (imageView != null) {
            // The indicator and hint are hidden on every click, even when the click closes the
            // panel.
            AppUtils.gone(imageView);
        }
        ImageView imageView2 = this_apply.chatHint;
        if (imageView2 != null) {
            AppUtils.gone(imageView2);
        }
        Long l = StudioAnalytics.lastConnectionWarningTime;
        StudioAnalytics.logEventWithDefaults(this$0, "studio_visit_chat", null, 2);
    }
}
