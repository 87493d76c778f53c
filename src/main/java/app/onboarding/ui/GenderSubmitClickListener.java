/*
 * Submits the onboarding profile step. On click it builds an UpdateProfileBody from the checked
 * gender button and the birthdate label, and sends it through the activity's view model. It then
 * opens the stream screen when every required permission is granted, or the permission screen
 * otherwise, and finishes onboarding.
 */
package app.onboarding.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.user.UpdateProfileBody;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import com.belsanix.locostudio.ui.stream.PermissionActivity;
import com.belsanix.locostudio.ui.stream.StreamActivity;
import app.chat.support.AppUtils;
import app.chat.support.SessionManager;

public final class GenderSubmitClickListener implements View.OnClickListener {
    public final OnBoardingActivity activity;

    public GenderSubmitClickListener(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public final void onClick(View view) {
        OnBoardingActivity onBoardingActivity = this.activity;
        UpdateProfileBody updateProfileBody = new UpdateProfileBody();
        int checkedRadioButtonId = ((RadioGroup) onBoardingActivity.findViewById(R.id.gender_layout)).getCheckedRadioButtonId();
        // With no button checked, RadioGroup reports -1, which matches no branch, so the body goes
        // out with no gender set.
        if (checkedRadioButtonId != R.id.female) {
            if (checkedRadioButtonId != R.id.male) {
                if (checkedRadioButtonId == R.id.other) {
                    // 1 male, 2 female, 3 other, as Profile.getGenderName reads them.
                    updateProfileBody.setGender(3);
                }
            } else {
                updateProfileBody.setGender(1);
            }
        } else {
            updateProfileBody.setGender(2);
        }
        TextView textView = (TextView) onBoardingActivity.findViewById(R.id.birthdate_text);
        // The label text is sent as it stands, so whatever UserProfileObserver wrote there, its
        // placeholder included, becomes the date of birth. A missing view gives the literal string
        // "null" through String.valueOf.
        updateProfileBody.setDateOfBirth(String.valueOf(textView != null ? textView.getText() : null));
        onBoardingActivity.getViewModel().updateProfile(updateProfileBody, "dob");
        // Both checks must pass to go straight to StreamActivity; if either fails, the user goes
        // to PermissionActivity. Both intents carry is_login set to true.
        if (AppUtils.hasPermissions(onBoardingActivity, SessionManager.requiredPermissions) && AppUtils.hasStreamPermission(onBoardingActivity)) {
            Boolean valueOf = Boolean.TRUE;
            Intent intent = new Intent(onBoardingActivity, StreamActivity.class);
            intent.putExtra("is_login", valueOf);
            onBoardingActivity.startActivity(intent);
        } else {
            Boolean valueOf2 = Boolean.TRUE;
            Intent intent2 = new Intent(onBoardingActivity, PermissionActivity.class);
            intent2.putExtra("is_login", valueOf2);
            onBoardingActivity.startActivity(intent2);
        }
        // Finishing right after startActivity takes onboarding off the back stack.
        onBoardingActivity.finish();
    }
}
