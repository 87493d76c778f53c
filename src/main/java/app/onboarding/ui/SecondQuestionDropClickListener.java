/*
 * On a tap, flips the second question's answer and arrow through the activity's toggleSection,
 * then hides the first and third answers and turns their arrows down.
 */
package app.onboarding.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import app.chat.support.AppUtils;

/**
 * Accordion handler for the second question: it toggles that section and collapses the other two
 * so only one answer shows at a time.
 */
public final class SecondQuestionDropClickListener implements View.OnClickListener {
    /**
     * The activity supplies both the toggle logic and the views, which are looked up by id on
     * every click.
     */
    public final OnBoardingActivity activity;

    public SecondQuestionDropClickListener(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public final void onClick(View view) {
        OnBoardingActivity onBoardingActivity = this.activity;
        // Toggle comes first; the other two sections are then forced shut whatever state they were
        // in.
        onBoardingActivity.toggleSection((TextView) onBoardingActivity.findViewById(R.id.second_question_text), (ImageView) onBoardingActivity.findViewById(R.id.drop_2));
        // first_question_text is a TextView while third_question_text is a LinearLayout. The casts
        // must match the layout or a ClassCastException follows.
        TextView textView = (TextView) onBoardingActivity.findViewById(R.id.first_question_text);
        if (textView != null) {
            AppUtils.hideView(textView);
        }
        // A missing answer view is skipped, and the click still finishes by resetting both arrows.
        LinearLayout linearLayout = (LinearLayout) onBoardingActivity.findViewById(R.id.third_question_text);
        if (linearLayout != null) {
            AppUtils.hideView(linearLayout);
        }
        // drop_1 and drop_3 are not null-checked, so the layout must always contain both arrows or
        // this click throws.
        ImageView imageView = (ImageView) onBoardingActivity.findViewById(R.id.drop_1);
        imageView.setImageResource(R.drawable.ic_down_arrow);
        ImageView imageView2 = (ImageView) onBoardingActivity.findViewById(R.id.drop_3);
        imageView2.setImageResource(R.drawable.ic_down_arrow);
    }
}
