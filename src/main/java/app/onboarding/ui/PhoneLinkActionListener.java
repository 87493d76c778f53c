/*
 * A callback type that receives a PhoneLinkActivity to act on.
 */
package app.onboarding.ui;

import com.belsanix.locostudio.ui.onboarding.PhoneLinkActivity;

public interface PhoneLinkActionListener {
    void onAction(PhoneLinkActivity phoneLinkActivity);
}
