/*
 * Runs one accordion step for the first onboarding question: it toggles that question, then forces
 * the other two closed and turns their arrows down.
 */
package app.onboarding.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.support.AppUtils;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

/**
 * Toggles the first question and collapses the second and third, so only one answer stays open.
 */
public final class FirstQuestionDropClickListener implements View.OnClickListener {
    public final OnBoardingActivity activity;

    @Override
    public final void onClick(View view) {
        OnBoardingActivity onBoardingActivity = this.activity;
        int initialValue = OnBoardingActivity.INITIAL_VALUE;
        // Throws NullPointerException if the listener was built with a null activity, before any
        // view is touched.
        Intrinsics.checkNotNullParameter(onBoardingActivity, "this$0");
        // toggleSection receives the question text and its drop_1 arrow. It runs first, so the
        // collapsing that follows never touches the first section.
        onBoardingActivity.toggleSection((TextView) onBoardingActivity.findViewById(R.id.first_question_text), (ImageView) onBoardingActivity.findViewById(R.id.drop_1));
        TextView secondQuestion = (TextView) onBoardingActivity.findViewById(R.id.second_question_text);
        if (secondQuestion != null) {
            AppUtils.hide(secondQuestion);
        }
        ((ImageView) onBoardingActivity.findViewById(R.id.drop_2)).setImageResource(R.drawable.ic_down_arrow);
        LinearLayout thirdQuestion = (LinearLayout) onBoardingActivity.findViewById(R.id.third_question_text);
        if (thirdQuestion != null) {
            AppUtils.hide(thirdQuestion);
        }
        ((ImageView) onBoardingActivity.findViewById(R.id.drop_3)).setImageResource(R.drawable.ic_down_arrow);
    }

    public FirstQuestionDropClickListener(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }
}
