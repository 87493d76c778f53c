/*
 * Success callback for Play Services tasks whose result needs no handling; one shared instance can
 * be reused since it holds no state.
 */
package app.onboarding.ui;

import com.google.android.gms.tasks.OnSuccessListener;

public final class OnBoardingVoidListener implements OnSuccessListener {

    public static final OnBoardingVoidListener instance = new OnBoardingVoidListener();

    @Override
    public final void onSuccess(Object obj) {

        // Nothing to do on success.
    }
}
