/*
 * Binds the timeout dialog layout: bind casts the given view to the ConstraintLayout root and
 * looks up the title, the list, the switch and the confirm button beneath it, handing them to the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belsanix.locostudio.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds the views of the timeout dialog: its title, the list of timings, the delete-logs switch and
 * the confirm button.
 */
public final class FooterBinding {
    public final AppCompatTextView timeoutTitleText;
    public final ConstraintLayout root;
    public final RecyclerView list;
    public final Button btnTimeOut;
    public final SwitchMaterial timeoutDeleteLogsSwitch;

    /**
     * The switch comes before the button in the argument list, unlike the field order; bind passes
     * them in this argument order.
     */
    public FooterBinding(ConstraintLayout root,
                         AppCompatTextView timeoutTitleText,
                         RecyclerView list,
                         SwitchMaterial timeoutDeleteLogsSwitch,
                         Button btnTimeOut) {
        this.root = root;
        this.timeoutTitleText = timeoutTitleText;
        this.list = list;
        this.timeoutDeleteLogsSwitch = timeoutDeleteLogsSwitch;
        this.btnTimeOut = btnTimeOut;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups are unchecked: an absent view leaves its field null, and a view of another class
     * throws ClassCastException at the cast.
     */
    public static FooterBinding bind(View root) {
        return new FooterBinding((ConstraintLayout) root,
                (AppCompatTextView) root.findViewById(R.id.timeout_title),
                (RecyclerView) root.findViewById(R.id.timeout_list),
                (SwitchMaterial) root.findViewById(R.id.timeout_delete_logs),
                (Button) root.findViewById(R.id.timeout_confirm));
    }
}
