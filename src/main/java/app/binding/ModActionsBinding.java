/*
 * Wraps an already inflated row of moderation buttons. bind casts the row to LinearLayout, and the
 * constructor looks each button up once by id. Callers read the public button fields, and getRoot
 * returns the row.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsanix.locostudio.R;

/**
 * Holds the moderation actions of a tapped chat message: timeout, mute, delete, make moderator and
 * block word, or, for a moderator, remove moderator. A button that the bound row lacks is null.
 */
public final class ModActionsBinding {
    public final LinearLayout root;
    public final TextView timeoutButton;
    public final TextView muteButton;
    public final TextView deleteButton;
    public final TextView addModeratorButton;
    public final TextView blockWordButton;
    public final TextView removeModeratorButton;

    private ModActionsBinding(LinearLayout root) {
        this.root = root;
        timeoutButton = root.findViewById(R.id.mod_timeout);
        muteButton = root.findViewById(R.id.mod_mute);
        deleteButton = root.findViewById(R.id.mod_delete);
        addModeratorButton = root.findViewById(R.id.mod_add);
        blockWordButton = root.findViewById(R.id.mod_block_word);
        removeModeratorButton = root.findViewById(R.id.mod_remove);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ModActionsBinding bind(View root) {
        // The view must be a LinearLayout or the cast throws ClassCastException. The private
        // constructor leaves bind as the only way to build one.
        return new ModActionsBinding((LinearLayout) root);
    }
}
