/*
 * Click handler for going back from OTP entry to phone-number entry. It steps the fragment back
 * one page and resets its analytics event name and source. It then clears all four OTP boxes,
 * cancels the fragment's running job and unregisters the fragment from the default EventBus.
 */
package app.auth.login;

import android.view.View;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.utils.OtpEditText;

import org.greenrobot.eventbus.EventBus;

import app.chat.support.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class EditPhoneClickListener implements View.OnClickListener {
    public final LoginBottomSheetFragment fragment;

    @Override
    public final void onClick(View view) {
        LoginBottomSheetFragment loginBottomSheetFragment = this.fragment;
        int i = LoginBottomSheetFragment.UNSET;
        Intrinsics.checkNotNullParameter(loginBottomSheetFragment, "this$0");
        loginBottomSheetFragment.goToPreviousPage();
        loginBottomSheetFragment.eventName = "studio_enter_phone_number";
        loginBottomSheetFragment.source = "edit_phone_number";
        // Clearing the boxes means a stale code is not shown if the user returns to the OTP page.
        for (OtpEditText otpEditText : new OtpEditText[]{(OtpEditText) loginBottomSheetFragment.findCachedView(R.id.otp1), (OtpEditText) loginBottomSheetFragment.findCachedView(R.id.otp2), (OtpEditText) loginBottomSheetFragment.findCachedView(R.id.otp3), (OtpEditText) loginBottomSheetFragment.findCachedView(R.id.otp4)}) {
            otpEditText.setText("");
        }
        // Cancels the job held in coroutineScope, which ResendOtpObserver uses for the resend
        // countdown.
        AppUtils.cancelJob(loginBottomSheetFragment.coroutineScope, null, 1, null);
        // ResendOtpObserver registers the fragment when an OTP is sent. Unregistering here stops
        // event delivery while the phone page is shown.
        EventBus.getDefault().unregister(loginBottomSheetFragment);
    }

    public EditPhoneClickListener(LoginBottomSheetFragment loginBottomSheetFragment) {
        this.fragment = loginBottomSheetFragment;
    }
}
