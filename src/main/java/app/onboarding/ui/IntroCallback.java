/*
 * Callback told when an IntroActivity is ready, receiving that activity.
 */
package app.onboarding.ui;

import com.belsanix.locostudio.ui.onboarding.IntroActivity;

public interface IntroCallback {
    void onIntroReady(IntroActivity introActivity);
}
