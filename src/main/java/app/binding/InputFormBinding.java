/*
 * Binds a ConstraintLayout dialog: bind casts the given view to the root and looks up an input
 * field, a hint, an error text and positive and negative actions, passing them to the constructor
 * in that order.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.R;

/**
 * Holds references to the views of the input form layout (the block-word dialog).
 */
public final class InputFormBinding {
    public final AppCompatTextView hint;

    public final EditText input;

    public final AppCompatTextView error;

    public final ConstraintLayout root;

    /**
     * The positive action is typed as AppCompatTextView while the negative one is a plain
     * TextView, so bind casts each to its own type.
     */
    public final AppCompatTextView positiveBtn;

    public final TextView negBtn;

    // Initialize all the views
    public InputFormBinding(ConstraintLayout root,
                              EditText input,
                              AppCompatTextView hint,
                              AppCompatTextView error,
                              AppCompatTextView positiveBtn,
                              TextView negBtn) {
        this.root = root;
        this.input = input;
        this.hint = hint;
        this.error = error;
        this.positiveBtn = positiveBtn;
        this.negBtn = negBtn;
    }

    /**
     * Returns the same root object that bind received.
     */
    public ConstraintLayout getRoot() {
        return root;
    }

    public static InputFormBinding bind(View root) {
        // No lookup is null-checked: an absent view leaves its field null, and a view of another
        // class makes the cast throw ClassCastException.
        return new InputFormBinding((ConstraintLayout) root,
                (EditText) root.findViewById(R.id.block_word_input),
                (AppCompatTextView) root.findViewById(R.id.block_word_hint),
                (AppCompatTextView) root.findViewById(R.id.block_word_error),
                (AppCompatTextView) root.findViewById(R.id.block_word_positive),
                (TextView) root.findViewById(R.id.block_word_negative));
    }
}
