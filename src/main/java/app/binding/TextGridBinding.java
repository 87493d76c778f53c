/*
 * Binds a ConstraintLayout with four AppCompatTextViews found under the settings confirmation ids:
 * bind looks them up and hands them to the constructor.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.R;

/**
 * Every field is final and set once by the constructor (the chat-settings confirmation).
 */
public final class TextGridBinding {
    public final ConstraintLayout root;

    public final AppCompatTextView rank;

    public final AppCompatTextView level;

    public final AppCompatTextView score;

    public final AppCompatTextView name;

    /**
     * The constructor takes score, name, level and rank, an order different from the field
     * declarations, and bind passes the views in this constructor order.
     */
    public TextGridBinding(ConstraintLayout root,
                          AppCompatTextView score,
                          AppCompatTextView name,
                          AppCompatTextView level,
                          AppCompatTextView rank) {
        this.root = root;
        this.score = score;
        this.name = name;
        this.level = level;
        this.rank = rank;
    }

    public static TextGridBinding bind(View root) {
        // Lookups are unchecked: an absent view leaves its field null, and a view of another class
        // throws ClassCastException.
        return new TextGridBinding((ConstraintLayout) root,
                (AppCompatTextView) root.findViewById(R.id.settings_confirmation_score),
                (AppCompatTextView) root.findViewById(R.id.settings_confirmation_name),
                (AppCompatTextView) root.findViewById(R.id.settings_confirmation_level),
                (AppCompatTextView) root.findViewById(R.id.settings_confirmation_rank));
    }
}
