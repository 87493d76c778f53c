/*
 * Binds a ConstraintLayout with five TextViews (title, subtitle, detail, footer and value): bind
 * looks each up under the root it is given and passes them to the constructor in that order.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.R;

/**
 * Holds references to the views of the summary layout (the chat-mode confirmation).
 */
public final class SummaryBinding {
    public final TextView detailText;
    public final TextView footerText;
    public final TextView valueText;

    public final ConstraintLayout root;

    public final TextView titleText;

    public final TextView subtitleText;

    public SummaryBinding(ConstraintLayout root,
                          TextView titleText,
                          TextView subtitleText,
                          TextView detailText,
                          TextView footerText,
                          TextView valueText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.footerText = footerText;
        this.valueText = valueText;
    }

    /**
     * Returns the root field, the same view passed to bind.
     */
    public ConstraintLayout getRoot() {
        return root;
    }

    public static SummaryBinding bind(View root) {
        // The lookups are not null-checked, so an absent view leaves its field null and a view
        // that is not a TextView throws ClassCastException at the cast.
        return new SummaryBinding((ConstraintLayout) root,
                (TextView) root.findViewById(R.id.confirmation_title),
                (TextView) root.findViewById(R.id.confirmation_subtitle),
                (TextView) root.findViewById(R.id.confirmation_detail),
                (TextView) root.findViewById(R.id.confirmation_footer),
                (TextView) root.findViewById(R.id.confirmation_value));
    }
}
