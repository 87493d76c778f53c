package app.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/**
 * Holds references to the views of the summary layout.
 */
public final class SummaryBinding {
    /**
     * Every field is final and set once by the constructor.
     */
    public final TextView detailText;
    public final TextView footerText;
    public final TextView valueText;

    public final ConstraintLayout root;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * star1 and detail are not stored; the text fields come from arguments with other names,
     * listed below.
     */
    public SummaryBinding(ConstraintLayout root,

                           TextView heading,

                           TextView label,

                           ConstraintLayout star1,

                           TextView icon,
                           TextView caption,
                           TextView exerciseLabel,

                           Guideline detail) {
        this.root = root;

        // detailText comes from icon.
        this.detailText = icon;

        // footerText comes from exerciseLabel and valueText comes from label.
        this.footerText = exerciseLabel;
        this.valueText = label;

        this.titleText = heading;

        this.subtitleText = caption;
    }

}
