package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Holds references to the views of the stub layout.
 */
public final class StubLayoutBinding {
    /**
     * Fields are final and assigned once in the constructor, so a binding never points to a
     * different view later.
     */
    public final CoordinatorLayout coordinator;
    public final FrameLayout frame;

    public final View contentView;

    public final HeaderBinding header;

    public final LinearLayout container;

    public final ViewStub stub;

    // Constructor used to map all view references.
    public StubLayoutBinding(CoordinatorLayout coordinator,
                              FrameLayout frame,
                              View contentView,
                              LinearLayout container,

                              ViewStub stub,
                              FrameLayout viewStub,

                              HeaderBinding header,
                              CoordinatorLayout rootView) {

        // Only some constructor parameters are stored; coordinator, frame and the root view
        // arguments are not kept as separate fields.
        this.coordinator = coordinator;
        this.contentView = contentView;
        this.container = container;
        this.stub = stub;
        // The frame field comes from the viewStub parameter, not from the frame parameter.
        this.frame = viewStub;

        this.header = header;
    }

}
