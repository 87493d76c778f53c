package app.onboarding.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.base.BaseActivity;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.login.SuspendedUserActivity;

/**
 * Opens the suspended-user screen when the login's error code is the suspended-account one (as
 * SignUpErrorObserver decides); other codes, such as a wrong OTP's, leave the OTP page to its own
 * observers.
 */
public final class SuspendedUserObserver implements Observer {

    public final PhoneLinkFragment fragment;

    public SuspendedUserObserver(PhoneLinkFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t) {

        Fragment fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        BaseActivity baseActivity;
        // A detached fragment or a host that is not a BaseActivity gives null here, and then the
        // change is ignored.
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        } else {
            baseActivity = null;
        }
        if (baseActivity != null && baseActivity.getString(R.string.suspended_account_error_code).equals(t)) {
            SuspendedUserActivity.start(baseActivity);
        }
    }
}
