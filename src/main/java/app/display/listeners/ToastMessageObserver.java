/*
 * Passes each observed string straight to the service's toast. A value of another type fails the
 * cast before anything is shown.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

public final class ToastMessageObserver implements Observer {
    public final DisplayService service;

    @Override
    public final void onChanged(Object obj) {
        DisplayService service = this.service;
        String it = (String) obj;
        Intrinsics.checkNotNullParameter(service, "this$0");
        service.showToast(it);
    }

    public ToastMessageObserver(DisplayService displayService) {
        this.service = displayService;
    }
}
