/*
 * Observer for a failed link attempt, receiving a Pair of an error code and a message. It logs an
 * "unlink" failure with the message, marks the four OTP boxes with the error background, steps the
 * fragment back and records the screen as "validating_otp". The code "I013" opens an
 * account-exists bottom sheet on the host PhoneLinkActivity in place of the inline message. Every
 * other code shows the message text under the boxes. In both branches the status text is then
 * colored errorRed.
 */
package app.onboarding.ui;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;
import kotlin.Pair;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.chat.support.AppUtils;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.PhoneLinkActivity;
import com.belsanix.locostudio.utils.OtpEditText;

public final class OtpUnlinkConsumer implements Observer {
    public final PhoneLinkFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PhoneLinkFragment phoneLinkFragment = this.fragment;
        Pair pair = (Pair) obj;
        int initialValue = PhoneLinkFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(phoneLinkFragment, "this$0");
        // The second element must be a String or null, or the cast throws ClassCastException.
        phoneLinkFragment.trackLinkResult(false, "unlink", (String) pair.getSecond());
        OtpEditText[] otpFields = {(OtpEditText) phoneLinkFragment.requireView().findViewById(R.id.otp1), (OtpEditText) phoneLinkFragment.requireView().findViewById(R.id.otp2), (OtpEditText) phoneLinkFragment.requireView().findViewById(R.id.otp3), (OtpEditText) phoneLinkFragment.requireView().findViewById(R.id.otp4)};
        for (int i = 0; i < 4; i++) {
            otpFields[i].setBackgroundResource(R.drawable.otp_error_bg);
        }
        phoneLinkFragment.showPreviousStep();
        phoneLinkFragment.currentScreen = "validating_otp";
        // areEqual tolerates a null first element, which falls through to the inline-message
        // branch.
        if (Intrinsics.areEqual(pair.getFirst(), "I013")) {
            TextView statusText = (TextView) phoneLinkFragment.requireView().findViewById(R.id.otpStatus);
            if (statusText != null) {
                // The inline status is hidden because the bottom sheet carries the message
                // instead.
                AppUtils.hide(statusText);
            }
            FragmentActivity activity = phoneLinkFragment.getActivity();
            // The sheet is built only when the host is a PhoneLinkActivity; in any other host, or
            // when detached, this branch only hides the status text.
            PhoneLinkActivity phoneLinkActivity = activity instanceof PhoneLinkActivity ? (PhoneLinkActivity) activity : null;
            if (phoneLinkActivity != null) {
                // inflate is given rootView so the sheet's layout parameters resolve, but
                // attachToRoot is false; setBottomSheetView places the view instead.
                View dialog = LayoutInflater.from(phoneLinkActivity).inflate(R.layout.account_exists_bottom_sheet_dialog, (FrameLayout) phoneLinkFragment.requireView().findViewById(R.id.rootView), false);
                TextView descText = (TextView) dialog.findViewById(R.id.cardDialogDesc);
                TextView cancelText = (TextView) dialog.findViewById(R.id.cancel_action);
                TextView helpText = (TextView) dialog.findViewById(R.id.help_action);
                if (descText != null) {
                    descText.setText(AppUtils.getFragmentStringRes(phoneLinkFragment, R.string.already_exists));
                }
                if (helpText != null) {
                    helpText.setOnClickListener(new PhoneLinkCloseClickListener(phoneLinkActivity));
                }
                if (cancelText != null) {
                    cancelText.setOnClickListener(new PhoneLinkDismissClickListener(phoneLinkActivity));
                }
                Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
                phoneLinkActivity.setBottomSheetView(dialog, false, true);
            }
        } else {
            TextView messageText = (TextView) phoneLinkFragment.requireView().findViewById(R.id.otpStatus);
            if (messageText != null) {
                // The message is shown as it arrives; a null message leaves the TextView empty.
                messageText.setText((CharSequence) pair.getSecond());
            }
            TextView shownText = (TextView) phoneLinkFragment.requireView().findViewById(R.id.otpStatus);
            if (shownText != null) {
                AppUtils.makeVisible(shownText, false, 1);
            }
        }
        TextView coloredText = (TextView) phoneLinkFragment.requireView().findViewById(R.id.otpStatus);
        if (coloredText != null) {
            // This runs in both branches, so the status text hidden in the "I013" case is still
            // recolored.
            coloredText.setTextColor(AppUtils.getColorRes(phoneLinkFragment, R.color.errorRed));
        }
    }

    public OtpUnlinkConsumer(PhoneLinkFragment phoneLinkFragment) {
        this.fragment = phoneLinkFragment;
    }
}
