/*
 * Checks and submits the referral code typed on the onboarding screen. It reads the referral_code
 * field, treating a missing view or null text as an empty string. A blank code puts an error and
 * an error end icon on referral_code_edit_layout and stops there. Otherwise the end icon is
 * cleared, the code goes unchanged to the view model's applyReferralCode, and a progress message
 * is shown.
 */
package app.onboarding.ui;


import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import com.belsanix.locostudio.ui.onboarding.OnBoardingViewModel;

import java.util.Objects;

import app.base.BaseActivity;
import app.chat.support.AppUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ReferralApplyClickListener implements View.OnClickListener {
    public final OnBoardingActivity activity;

    public ReferralApplyClickListener(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OnBoardingActivity activity = this.activity;
        int i = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        TextInputEditText referralCode = (TextInputEditText) activity.findViewById(R.id.referral_code);
        Editable text = referralCode != null ? referralCode.getText() : null;
        String str = "";
        if (text != null) {
            String obj = text.toString();
            if (obj != null) {
                str = obj;
            }
        }
        // isBlank also treats whitespace-only input as blank, so "   " is rejected, while " AB12 "
        // is sent with its spaces.
        if (StringsKt.isBlank(str)) {
            TextInputLayout textInputLayout = (TextInputLayout) activity.findViewById(R.id.referral_code_edit_layout);
            if (textInputLayout != null) {
                textInputLayout.setError("Invalid referral code");
            }
            TextInputLayout textInputLayout2 = (TextInputLayout) activity.findViewById(R.id.referral_code_edit_layout);
            if (textInputLayout2 != null) {
                textInputLayout2.setEndIconDrawable(R.drawable.ic_edit_error);
                return;
            }
            return;
        }
        TextInputLayout textInputLayout3 = (TextInputLayout) activity.findViewById(R.id.referral_code_edit_layout);
        if (textInputLayout3 != null) {
            // Clearing the icon removes an error icon left by an earlier blank attempt; the error
            // text set then is not cleared here.
            textInputLayout3.setEndIconDrawable((Drawable) null);
        }
        OnBoardingViewModel viewModel = activity.getViewModel();
        Objects.requireNonNull(viewModel);
        Intrinsics.checkNotNullParameter(str, "referralCode");
        viewModel.applyReferralCode(str);
        activity.showProgress("Applying referral...", false);
    }
}
