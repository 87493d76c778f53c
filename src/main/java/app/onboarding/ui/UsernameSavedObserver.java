/*
 * Reacts to a saved username, whatever value is emitted. It puts a green check at the end of the
 * username field and enables the avatar-and-username update button with the primary background.
 */
package app.onboarding.ui;

import androidx.lifecycle.Observer;

import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

public final class UsernameSavedObserver implements Observer {
    public final OnBoardingActivity activity;

    public UsernameSavedObserver(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        OnBoardingActivity onBoardingActivity = this.activity;
        TextInputLayout textInputLayout = (TextInputLayout) onBoardingActivity.findViewById(R.id.username_layout);
        if (textInputLayout != null) {
            // Each view is looked up and null-checked on its own, so a missing field still lets
            // the button be enabled.
            textInputLayout.setEndIconDrawable(R.drawable.green_check);
        }
        Button button = (Button) onBoardingActivity.findViewById(R.id.update_avatar_username_button);
        if (button != null) {
            button.setEnabled(true);
        }
        Button button2 = (Button) onBoardingActivity.findViewById(R.id.update_avatar_username_button);
        if (button2 != null) {
            button2.setBackgroundResource(R.drawable.primary_button_bg);
        }
    }
}
