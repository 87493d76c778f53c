/*
 * Observer that puts the OTP step into its error state when a code is rejected. It marks the four
 * digit boxes with the error background, steps the fragment back with showPreviousStep, records
 * the screen as "studio_login_otp" and shows the invalid-code message under the boxes.
 */
package app.onboarding.ui;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import android.graphics.Color;
import android.widget.TextView;

import app.chat.support.AppUtils;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.utils.OtpEditText;

public final class OtpInvalidConsumer implements Observer {
    public final PhoneLinkFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PhoneLinkFragment phoneLinkFragment = this.fragment;
        Boolean invalid = (Boolean) obj;
        int initialValue = PhoneLinkFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(phoneLinkFragment, "this$0");
        // requireView throws if the fragment has no view, so this must only run while the view
        // exists; each box is cast to OtpEditText.
        OtpEditText[] otpFields = {(OtpEditText) phoneLinkFragment.requireView().findViewById(R.id.otp1), (OtpEditText) phoneLinkFragment.requireView().findViewById(R.id.otp2), (OtpEditText) phoneLinkFragment.requireView().findViewById(R.id.otp3), (OtpEditText) phoneLinkFragment.requireView().findViewById(R.id.otp4)};
        for (int i = 0; i < 4; i++) {
            otpFields[i].setBackgroundResource(R.drawable.otp_error_bg);
        }
        phoneLinkFragment.showPreviousStep();
        phoneLinkFragment.currentScreen = "studio_login_otp";
        TextView statusText = (TextView) phoneLinkFragment.requireView().findViewById(R.id.otpStatus);
        // If otpStatus is absent from the layout, no message is shown.
        if (statusText != null) {
            statusText.setText(AppUtils.getFragmentStringRes(phoneLinkFragment, R.string.invalid_otp));
            AppUtils.setViewVisible(statusText, true);
        }
        TextView coloredText = (TextView) phoneLinkFragment.requireView().findViewById(R.id.otpStatus);
        if (coloredText != null) {
            // Uses a hard-coded hex color rather than a color resource.
            coloredText.setTextColor(Color.parseColor("#ff1c1c"));
        }
    }

    public OtpInvalidConsumer(PhoneLinkFragment phoneLinkFragment) {
        this.fragment = phoneLinkFragment;
    }
}
