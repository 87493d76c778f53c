/*
 * On click, launches a StopStreamCoroutine in the service's lifecycle scope and then clears the
 * loading state.
 */
package app.display.listeners;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

public final class ChatStartClickListener implements View.OnClickListener {
    public final DisplayService service;

    @Override
    public final void onClick(View view) {
        DisplayService service = this.service;
        Intrinsics.checkNotNullParameter(service, "this$0");
        // The launched work belongs to the service's lifecycle scope rather than to the clicked
        // view.
        AppUtils.launchIn(LifecycleOwnerKt.getLifecycleScope(service), null, null, new StopStreamCoroutine(service), 3, null);
        service.setLoading(false);
    }

    public ChatStartClickListener(DisplayService displayService) {
        this.service = displayService;
    }
}
