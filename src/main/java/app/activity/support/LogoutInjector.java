package app.activity.support;

import com.belsanix.locostudio.ui.base.LogoutActivity;

public interface LogoutInjector {
    /**
     * Fills the injected fields of the given activity.
     */
    void inject(LogoutActivity activity);
}
