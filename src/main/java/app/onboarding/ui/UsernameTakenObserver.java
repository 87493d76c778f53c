/*
 * Reacts to a username-taken event by marking the username input with a fixed error text and an
 * error end icon. It also disables the update button and gives it the disabled background; the
 * observed value itself is not read.
 */
package app.onboarding.ui;

import android.widget.Button;

import androidx.lifecycle.Observer;

import com.google.android.material.textfield.TextInputLayout;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

public final class UsernameTakenObserver implements Observer {

    public final OnBoardingActivity activity;

    public UsernameTakenObserver(OnBoardingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onChanged(Object t) {

        OnBoardingActivity activity = this.activity;
        int usernameLayout = R.id.username_layout;
        ((TextInputLayout) activity.findViewById(usernameLayout)).setError("The username already taken. Try Again.");
        ((TextInputLayout) activity.findViewById(usernameLayout)).setEndIconDrawable(R.drawable.ic_edit_error);
        int updateAvatarUsernameButton = R.id.update_avatar_username_button;
        Button button = (Button) activity.findViewById(updateAvatarUsernameButton);
        if (button != null) {
            button.setEnabled(false);
        }
        // Disabling and restyling are separate steps, each skipped if the button is absent.
        Button button1 = (Button) activity.findViewById(updateAvatarUsernameButton);
        if (button1 != null) {
            button1.setBackgroundResource(R.drawable.disabled_btn_bg);
        }
    }
}
