/*
 * Click listener that takes the user from OTP entry back to phone-number entry. It steps the
 * fragment back, records the screen as "enter_phone_number_screen", empties the four OTP boxes,
 * cancels the fragment's job and unregisters the fragment from the default EventBus.
 */
package app.onboarding.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.chat.support.AppUtils;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.utils.OtpEditText;
import org.greenrobot.eventbus.EventBus;

public final class OtpResetClickListener implements View.OnClickListener {
    public final PhoneLinkFragment fragment;

    @Override
    public final void onClick(View view) {
        PhoneLinkFragment phoneLinkFragment = this.fragment;
        int initialValue = PhoneLinkFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(phoneLinkFragment, "this$0");
        phoneLinkFragment.showPreviousStep();
        phoneLinkFragment.currentScreen = "enter_phone_number_screen";
        // Clearing the boxes means a code typed for the old number is not carried over when a new
        // number is entered.
        for (OtpEditText text : new OtpEditText[]{(OtpEditText) phoneLinkFragment.requireView().findViewById(R.id.otp1), (OtpEditText) phoneLinkFragment.requireView().findViewById(R.id.otp2), (OtpEditText) phoneLinkFragment.requireView().findViewById(R.id.otp3), (OtpEditText) phoneLinkFragment.requireView().findViewById(R.id.otp4)}) {
            text.setText("");
        }
        // Stops the resend countdown and the OTP auto-fill for the old number.
        AppUtils.cancelJob(phoneLinkFragment.job, null, 1, null);
        // After this the fragment gets no more events posted on the default bus until it registers
        // again.
        EventBus.getDefault().unregister(phoneLinkFragment);
    }

    public OtpResetClickListener(PhoneLinkFragment phoneLinkFragment) {
        this.fragment = phoneLinkFragment;
    }
}
