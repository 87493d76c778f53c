/*
 * Submits the chosen username and moves the onboarding screen to the birth date section. It hides
 * the referral, username/avatar and linking-info layouts and shows the birthdate layout. It then
 * sends an UpdateProfileBody holding the username to the view model under the "username" tag and
 * updates the step indicators.
 */
package app.onboarding.ui;

import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.user.UpdateProfileBody;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

import app.chat.support.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class UsernameSubmitClickListener implements View.OnClickListener {
    public final OnBoardingActivity activity;

    public UsernameSubmitClickListener(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OnBoardingActivity activity = this.activity;
        int i = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        LinearLayout referral_layout = (LinearLayout) activity.findViewById(R.id.referral_layout);
        if (referral_layout != null) {
            // Each layout is null-checked, so a screen without one of these views still goes on.
            AppUtils.hideView(referral_layout);
        }
        LinearLayout username_avatar = (LinearLayout) activity.findViewById(R.id.username_avatar);
        if (username_avatar != null) {
            AppUtils.hideView(username_avatar);
        }
        LinearLayout birthdate_layout = (LinearLayout) activity.findViewById(R.id.birthdate_layout);
        if (birthdate_layout != null) {
            AppUtils.showView(birthdate_layout);
        }
        LinearLayout linking_info = (LinearLayout) activity.findViewById(R.id.linking_info);
        if (linking_info != null) {
            AppUtils.hideView(linking_info);
        }
        UpdateProfileBody updateProfileBody = new UpdateProfileBody();
        TextInputEditText usernameEdit = (TextInputEditText) activity.findViewById(R.id.username_edit);
        Editable text = usernameEdit != null ? usernameEdit.getText() : null;
        // A missing field or null text gives an empty username, which is still sent, since nothing
        // is validated here.
        String str = "";
        if (text != null) {
            String obj = text.toString();
            if (obj != null) {
                str = obj;
            }
        }
        updateProfileBody.setUserName(str);
        activity.getViewModel().updateProfile(updateProfileBody, "username");
        // The indicators change right after the request is sent, without waiting for its result.
        activity.updateStepIndicators(new int[]{2, 2, 1, 0});
    }
}
