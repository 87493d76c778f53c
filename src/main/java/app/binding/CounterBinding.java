package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belsanix.locostudio.R;

/**
 * Holds references to the views of the counter layout.
 */
public final class CounterBinding {

    // Root container of the counter layout.
    public final FrameLayout root;

    // Counter text view.
    public final TextView counterText;

    // Constructor used to map the view ids to fields.
    public CounterBinding(FrameLayout root, TextView counterText) {
        // Both references are final and stored as given.
        this.root = root;
        this.counterText = counterText;
    }

    // Looks up the counter view in the given root; throws if it is missing.
    public static CounterBinding bind(View rootView) {
        // id keeps the last id looked up, so the exception can name the view that was not found.
        int id;
        TextView counterText = rootView.findViewById(id = R.id.counter);
        if (counterText != null) {
            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new CounterBinding((FrameLayout) rootView, counterText);
        }
        // getResourceName throws if the id is not a valid resource.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing child ends in an exception and never in a null binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
