/*
 * Shows each observed string as a toast through the service. The value is cast to String, so an
 * emission of any other type fails with a ClassCastException.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

public final class ChatNoticeObserver implements Observer {
    public final DisplayService service;

    @Override
    public final void onChanged(Object it) {
        DisplayService service = this.service;
        String it2 = (String) it;
        Intrinsics.checkNotNullParameter(service, "this$0");
        service.showToast(it2);
    }

    public ChatNoticeObserver(DisplayService displayService) {
        this.service = displayService;
    }
}
