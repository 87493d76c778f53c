package app.binding;

import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds references to the views of the input form layout.
 */
public final class InputFormBinding {
    /**
     * Every field is final and set once by the constructor.
     */
    public final AppCompatTextView hint;

    public final EditText input;

    public final AppCompatTextView error;

    public final ConstraintLayout root;

    // Initialize all the views
    public InputFormBinding(ConstraintLayout root,
                              EditText input,
                              AppCompatTextView label,
                              AppCompatTextView hint,
                              AppCompatTextView editText,
                              AppCompatTextView textView) {
        this.root = root;
        this.input = input;

        this.hint = hint;
        // The error field is filled from the argument named editText.
        this.error = editText;
    }

}
