/*
 * Mirrors an observed followers-only mode into the settings toggle. The toggle is checked only
 * when the value equals the ACTIVE status mode.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.data.stream.chat.FollowersOnlyStatus;
import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

public final class FollowersOnlyObserver implements Observer {
    public final DisplayService service;

    @Override
    public final void onChanged(Object it) {
        DisplayService service = this.service;
        Integer num = (Integer) it;
        Intrinsics.checkNotNullParameter(service, "this$0");
        // An uninitialized controllerLayoutBinding throws here, before the toggle is reached.
        if (service.controllerLayoutBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controllerLayoutBinding");
            throw null;
        }
        // A null value, or any mode other than ACTIVE's, leaves the toggle unchecked.
        service.controllerLayoutBinding.settings.followersOnlyToggle.setChecked(num != null && num.intValue() == FollowersOnlyStatus.ACTIVE.getMode());
    }

    public FollowersOnlyObserver(DisplayService displayService) {
        this.service = displayService;
    }
}
