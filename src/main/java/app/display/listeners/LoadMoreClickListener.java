/*
 * On click, hides the load-more label, marks that more chat messages were requested and asks the
 * service to load chat messages.
 */
package app.display.listeners;

import android.view.View;
import android.widget.TextView;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

public final class LoadMoreClickListener implements View.OnClickListener {
    public final DisplayService service;

    @Override
    public final void onClick(View view) {
        DisplayService service = this.service;
        Intrinsics.checkNotNullParameter(service, "this$0");
        // The binding must be set up before clicks arrive. Otherwise an uninitialized-property
        // exception is thrown and nothing is changed.
        if (service.controllerLayoutBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controllerLayoutBinding");
            throw null;
        }
        TextView textView = service.controllerLayoutBinding.chatLoadMore;
        Intrinsics.checkNotNullExpressionValue(textView, "controllerLayoutBinding.chatLoadMore");
        AppUtils.hide(textView);
        // The flag is set before loadChatMessages is called, so it is already true while that load
        // runs.
        service.loadMoreRequested = true;
        service.loadChatMessages();
    }

    public LoadMoreClickListener(DisplayService displayService) {
        this.service = displayService;
    }
}
