package app.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Every field is final and set once by the constructor.
 */
public final class TextGridBinding {
    public final ConstraintLayout root;

    public final AppCompatTextView rank;

    public final AppCompatTextView level;

    public final AppCompatTextView score;

    public final AppCompatTextView name;

    /**
     * The arguments feed fields of different names: name to score, rank to name, and rootView to
     * rank.
     */
    public TextGridBinding(ConstraintLayout root,
                          AppCompatTextView name,
                          AppCompatTextView rank,
                          AppCompatTextView level,
                          AppCompatTextView rootView) {
        this.root = root;
        this.score = name;
        this.name = rank;
        this.level = level;

        this.rank = rootView;
    }

}
