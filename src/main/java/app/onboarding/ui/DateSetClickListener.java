/*
 * Confirms a birth date picked in a DatePicker dialog. It copies the picked day, month and year
 * into a Calendar and writes the date as dd/MM/yyyy into birthdate_text. It then refreshes the
 * continue button, toasts a warning when the age is under 13, turns the text white and dismisses
 * the dialog. The date stays in the field even when the age warning is shown.
 */
package app.onboarding.ui;

import android.widget.Toast;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.base.BaseActivity;
import app.chat.support.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class DateSetClickListener implements View.OnClickListener {
    public final OnBoardingActivity activity;
    public final DatePicker datePicker;
    public final Dialog dialog;

    public DateSetClickListener(OnBoardingActivity onBoardingActivity, DatePicker datePicker, Dialog dialog) {
        this.activity = onBoardingActivity;
        this.datePicker = datePicker;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OnBoardingActivity onBoardingActivity = this.activity;
        DatePicker datePicker = this.datePicker;
        Dialog dialog = this.dialog;
        int i = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(onBoardingActivity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullExpressionValue(datePicker, "datePicker");
        int dayOfMonth = datePicker.getDayOfMonth();
        // DatePicker months are zero-based like Calendar.MONTH, so the value is passed through
        // unchanged; picking 5 March 2010 gives month 2.
        int month = datePicker.getMonth();
        int year = datePicker.getYear();
        Calendar instance = Calendar.getInstance();
        // The time of day stays at the current time.
        instance.set(Calendar.YEAR, year);
        instance.set(Calendar.MONTH, month);
        instance.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // This is epoch milliseconds, which SimpleDateFormat.format accepts as a number; for 5
        // March 2010 the pattern yields "05/03/2010".
        Long timestamp = instance.getTime().getTime();
        String formatTimestamp = timestamp == null ? null : new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(timestamp);
        TextView textView = (TextView) onBoardingActivity.findViewById(R.id.birthdate_text);
        if (textView != null) {
            textView.setText(formatTimestamp);
        }
        onBoardingActivity.updateContinueButtonState();
        Intrinsics.checkNotNullExpressionValue(instance, "dob");
        // An age under 13 only triggers a toast; the date is neither cleared nor blocked, and the
        // dialog still closes below.
        if (AppUtils.getAge(instance) < 13) {
            onBoardingActivity.showToast("Age should be atleast 13", Toast.LENGTH_SHORT);
        }
        TextView birthdateText = (TextView) onBoardingActivity.findViewById(R.id.birthdate_text);
        if (birthdateText != null) {
            birthdateText.setTextColor(Color.parseColor("#ffffff"));
        }
        dialog.dismiss();
    }
}
