/*
 * Reacts to stream connection changes. Each emission first clears loading, logs the state and
 * resets the stream UI, then branches on the value. On connect it starts the stream timer, empties
 * the chat list and launches an ObserverDelayCoroutine stored in the service's jobs map under
 * "chat". On disconnect it cancels all stream jobs, clears the chat UI and list, hides the chat
 * indicators, stops the timer and resets the stream start time to 0.
 */
package app.display.listeners;

import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;

import app.binding.MainScreenBinding;
import app.chat.support.AppUtils;

import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

public final class StreamConnectionObserver implements Observer {
    public final DisplayService service;

    @Override
    public final void onChanged(Object it) {
        DisplayService service = this.service;
        Boolean it2 = (Boolean) it;
        Intrinsics.checkNotNullParameter(service, "this$0");
        service.setLoading(false);
        AppUtils.logDebug("RTMPDisplayService", "streamConnected -> " + it2);
        service.resetStreamUi();
        // A null value fails this check, so a null emission reaches neither branch.
        Intrinsics.checkNotNullExpressionValue(it2, "it");
        if (it2.booleanValue()) {
            service.startStreamTimer();
            service.chatList.clear();
            service.jobs.put("chat", AppUtils.launchIn(LifecycleOwnerKt.getLifecycleScope(service), null, null, new ObserverDelayCoroutine(service), 3, null));
            // Returning here keeps the connected case from running the disconnect cleanup below.
            return;
        }
        service.getStreamJobs().cancelAll();
        service.clearChatUi();
        service.chatList.clear();
        MainScreenBinding mainScreenBinding = service.controllerLayoutBinding;
        if (mainScreenBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controllerLayoutBinding");
            throw null;
        }
        ImageView imageView = mainScreenBinding.chatDotIndicator;
        // Either indicator may be absent from the binding; each one is hidden only when present.
        if (imageView != null) {
            Intrinsics.checkNotNullExpressionValue(imageView, "chatDotIndicator");
            AppUtils.hide(imageView);
        }
        ImageView imageView2 = mainScreenBinding.chatSmallIndicator;
        if (imageView2 != null) {
            Intrinsics.checkNotNullExpressionValue(imageView2, "chatSmallIndicator");
            AppUtils.hide(imageView2);
        }
        mainScreenBinding.timer.stop();
        service.streamStartTime = 0L;
    }

    public StreamConnectionObserver(DisplayService displayService) {
        this.service = displayService;
    }
}
