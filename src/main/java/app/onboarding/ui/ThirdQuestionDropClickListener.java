/*
 * Handles a tap on the third onboarding question. toggleSection opens or closes its answer and
 * arrow, then the first and second answers are hidden and their arrows reset.
 */
package app.onboarding.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

/**
 * Toggles the third question and collapses the first two, giving an accordion.
 */
public final class ThirdQuestionDropClickListener implements View.OnClickListener {

    public final OnBoardingActivity activity;

    public ThirdQuestionDropClickListener(OnBoardingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Unlike the other two answers, third_question_text is cast to LinearLayout, so changing
        // it to another view type in the layout breaks this cast.
        OnBoardingActivity activity = this.activity;
        // The toggled question is handled first, so collapsing the others never hides it.
        activity.toggleSection((LinearLayout) activity.findViewById(R.id.third_question_text),
                (ImageView) activity.findViewById(R.id.drop_3));
        // Collapse the other two questions.
        TextView secondQuestion = (TextView) activity.findViewById(R.id.second_question_text);
        // Missing answer views are skipped, but drop_1 and drop_2 are used without checks, so both
        // must exist.
        if (secondQuestion != null) {
            AppUtils.hide(secondQuestion);
        }
        ((ImageView) activity.findViewById(R.id.drop_2)).setImageResource(R.drawable.ic_down_arrow);
        TextView firstQuestion = (TextView) activity.findViewById(R.id.first_question_text);
        if (firstQuestion != null) {
            AppUtils.hide(firstQuestion);
        }
        ((ImageView) activity.findViewById(R.id.drop_1)).setImageResource(R.drawable.ic_down_arrow);
    }
}
