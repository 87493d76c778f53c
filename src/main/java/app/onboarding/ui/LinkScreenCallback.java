/*
 * Single-method callback that receives a PhoneLinkFragment, declared for screen-change
 * notification.
 */
package app.onboarding.ui;

public interface LinkScreenCallback {
    void onScreenChanged(PhoneLinkFragment phoneLinkFragment);
}
