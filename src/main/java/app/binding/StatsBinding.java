/*
 * Binds a ConstraintLayout block with three AppCompatTextView children: bind casts the given view
 * to the root, looks up the message and the two answer views, and passes them to the constructor.
 */
package app.binding;

import com.belsanix.locostudio.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class StatsBinding {
    public final ConstraintLayout root;

    public final AppCompatTextView value;

    public final AppCompatTextView label;

    public final AppCompatTextView hint;

    /**
     * The constructor takes label before value, the reverse of the field order, so bind must list
     * the message view before the yes view.
     */
    public StatsBinding(ConstraintLayout root,
                              AppCompatTextView label,
                              AppCompatTextView value,
                              AppCompatTextView hint) {

        this.root = root;
        this.value = value;
        this.label = label;
        this.hint = hint;
    }

    // The stop confirmation: label is the question, value confirms and hint cancels.
    public static StatsBinding bind(View root) {
        return new StatsBinding((ConstraintLayout) root,
                (AppCompatTextView) root.findViewById(R.id.stop_confirmation_message),
                (AppCompatTextView) root.findViewById(R.id.stop_confirmation_yes),
                (AppCompatTextView) root.findViewById(R.id.stop_confirmation_no));
    }
}
