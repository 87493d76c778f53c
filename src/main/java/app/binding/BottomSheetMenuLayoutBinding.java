/*
 * Inflates the bottom-sheet menu layout and keeps its root, title and radio group, so callers fill
 * the menu without looking views up again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsanix.locostudio.R;

/**
 * Holds the views of the bottom-sheet menu: a title above a group of radio buttons.
 */
public final class BottomSheetMenuLayoutBinding {

    public final LinearLayout root;

    public final TextView title;

    public final RadioGroup bottomRadioMenuContainer;

    public BottomSheetMenuLayoutBinding(LinearLayout root, TextView title, RadioGroup bottomRadioMenuContainer) {
        this.root = root;
        this.title = title;
        this.bottomRadioMenuContainer = bottomRadioMenuContainer;
    }

    public static BottomSheetMenuLayoutBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller adds root to the sheet itself.
        // The layout's root must be a LinearLayout or the cast throws, and a missing id leaves
        // that field null.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.bottom_sheet_menu_layout, null, false);
        return new BottomSheetMenuLayoutBinding(root, root.findViewById(R.id.title),
                root.findViewById(R.id.bottomRadioMenuContainer));
    }
}
