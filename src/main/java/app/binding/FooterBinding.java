package app.binding;

import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds references to the views of the footer layout.
 */
public final class FooterBinding {

    /**
     * Every field is final and set once by the constructor.
     */
    public final AppCompatTextView caption;
    public final ConstraintLayout root;
    public final RecyclerView list;
    public final Button actionButton;
    public final SwitchMaterial toggle;

    // Constructor that captures the view references.
    public FooterBinding(ConstraintLayout rootView,
                          Button buttonView,
                          AppCompatTextView footerCaption,
                          RecyclerView recyclerView,
                          AppCompatTextView footerPositive,
                          AppCompatTextView footerNeutral,
                          SwitchMaterial contentView,
                          AppCompatTextView btnPositive) {

        this.root = rootView;

        this.list = recyclerView;

        this.actionButton = buttonView;
        // toggle comes from the contentView argument.
        this.toggle = contentView;
        // caption comes from btnPositive, not from footerCaption.
        this.caption = btnPositive;
    }

}
