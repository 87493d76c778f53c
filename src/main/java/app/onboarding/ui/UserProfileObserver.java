/*
 * Fills the onboarding profile panel from a User each time one is emitted. It stores the user in
 * SessionManager, puts the username in its field and loads the avatar. It then sets the birthdate
 * label to the date or a placeholder before asking the activity to refresh the continue button.
 */
package app.onboarding.ui;

import androidx.lifecycle.Observer;
import kotlin.text.StringsKt;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.user.User;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import app.chat.support.AppUtils;
import app.chat.support.SessionManager;

public final class UserProfileObserver implements Observer {
    public final OnBoardingActivity activity;

    public UserProfileObserver(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        OnBoardingActivity onBoardingActivity = this.activity;
        User user = (User) obj;
        // The user is stored first, before any view lookup, and must be a non-null User because
        // its getters are called below.
        SessionManager.setUser(user);
        EditText editText = (TextInputEditText) onBoardingActivity.findViewById(R.id.username_edit);
        if (editText != null) {
            String username = user.getUsername();
            if (username == null) {
                username = "";
            }
            editText.setText(username);
        }
        String avatar = user.getAvatar();
        // With no avatar URL, the image view is left as it was.
        if (avatar != null) {
            ImageView imageView = (ImageView) onBoardingActivity.findViewById(R.id.avatar);
            AppUtils.loadImage(imageView, avatar);
        }
        // Blank counts as unset, so a value of " " shows the placeholder. This label is what
        // GenderSubmitClickListener later sends as the date of birth.
        if (user.getDateOfBirth() == null || StringsKt.isBlank(user.getDateOfBirth())) {
            TextView textView = (TextView) onBoardingActivity.findViewById(R.id.birthdate_text);
            if (textView != null) {
                textView.setText("Select your birthdate");
            }
            TextView textView2 = (TextView) onBoardingActivity.findViewById(R.id.birthdate_text);
            if (textView2 != null) {
                // #80ffffff is white at partial alpha for the placeholder, while a set date uses
                // opaque #ffffff.
                textView2.setTextColor(Color.parseColor("#80ffffff"));
            }
            onBoardingActivity.updateContinueButtonState();
        } else {
            TextView textView3 = (TextView) onBoardingActivity.findViewById(R.id.birthdate_text);
            if (textView3 != null) {
                textView3.setText(user.getDateOfBirth());
            }
            TextView textView4 = (TextView) onBoardingActivity.findViewById(R.id.birthdate_text);
            if (textView4 != null) {
                textView4.setTextColor(Color.parseColor("#ffffff"));
            }
            onBoardingActivity.updateContinueButtonState();
        }
    }
}
