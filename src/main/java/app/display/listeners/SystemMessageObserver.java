/*
 * Shows each observed string as a toast via the service with the text unchanged. An emission that
 * is not a String fails the cast.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

public final class SystemMessageObserver implements Observer {
    public final DisplayService service;

    @Override
    public final void onChanged(Object obj) {
        DisplayService service = this.service;
        String it = (String) obj;
        Intrinsics.checkNotNullParameter(service, "this$0");
        service.showToast(it);
    }

    public SystemMessageObserver(DisplayService displayService) {
        this.service = displayService;
    }
}
