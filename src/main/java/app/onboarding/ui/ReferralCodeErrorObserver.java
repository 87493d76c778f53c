/*
 * Shows a referral-code error reported through LiveData. It hides the progress indicator, toasts
 * the message, and marks the referral code input with that message as its error and an error end
 * icon.
 */
package app.onboarding.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.base.BaseActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

public final class ReferralCodeErrorObserver implements Observer {

    public final OnBoardingActivity activity;

    public ReferralCodeErrorObserver(OnBoardingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onChanged(Object t) {

        OnBoardingActivity activity = this.activity;
        // The value is cast to String; the same text feeds both the toast and the field error.
        String message = (String) t;
        activity.hideProgress();
        activity.showToast(message, Toast.LENGTH_SHORT);
        int referralCodeEditLayout = R.id.referral_code_edit_layout;
        TextInputLayout layout = (TextInputLayout) activity.findViewById(referralCodeEditLayout);
        if (layout != null) {
            layout.setError(message);
        }
        // The layout is looked up again; each step is skipped on its own if the view is absent.
        TextInputLayout layout1 = (TextInputLayout) activity.findViewById(referralCodeEditLayout);
        if (layout1 != null) {
            layout1.setEndIconDrawable(R.drawable.ic_edit_error);
        }
    }
}
