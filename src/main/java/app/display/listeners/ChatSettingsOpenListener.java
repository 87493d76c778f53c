/*
 * Opens chat settings on click. It shows the settings root and the empty view, logs an analytics
 * event, closes other panels, shows the chat settings and finally makes the content frame visible.
 */
package app.display.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belsanix.locostudio.service.DisplayService;

import app.binding.MainScreenBinding;
import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;

public final class ChatSettingsOpenListener implements View.OnClickListener {
    public final DisplayService service;

    public ChatSettingsOpenListener(DisplayService displayService) {
        this.service = displayService;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DisplayService this$0 = this.service;
        MainScreenBinding mainScreenBinding = this$0.controllerLayoutBinding;
        View view2 = mainScreenBinding.settings.root;
        AppUtils.visible(view2);
        RelativeLayout relativeLayout = mainScreenBinding.emptyView;
        AppUtils.visible(relativeLayout);
        Long l = StudioAnalytics.lastConnectionWarningTime;
        StudioAnalytics.logEventWithDefaults(this$0, "studio_open_chat_settings", null, 2);
        this$0.closePanels();
        this$0.showChatSettings();
        MainScreenBinding mainScreenBinding2 = this$0.controllerLayoutBinding;
        FrameLayout frameLayout = mainScreenBinding2.content;
        // The content frame is shown last, after closePanels and showChatSettings. It is the same
        // frame that ActionLayoutToggleListener makes invisible.
        AppUtils.visible(frameLayout);
    }
}
