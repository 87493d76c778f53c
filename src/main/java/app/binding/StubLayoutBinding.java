/*
 * Inflates the base CoordinatorLayout without a parent, finds its frame, bottom sheet container,
 * stub, progress overlay and modal views, and wraps the progress overlay and its text in a
 * HeaderBinding. That one HeaderBinding is exposed as both header and progressStub.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belsanix.locostudio.R;

/**
 * Holds references to the views of the stub layout.
 */
public final class StubLayoutBinding {
    public final CoordinatorLayout coordinator;
    public final FrameLayout frame;

    public final View contentView;

    public final HeaderBinding header;

    public final LinearLayout container;

    public final ViewStub stub;

    public final View bottomSheetBg;

    public final FrameLayout modalStub;

    // The progress overlay has the header's shape (a RelativeLayout holding a TextView).
    public final HeaderBinding progressStub;

    // Constructor used to map all view references.
    public StubLayoutBinding(CoordinatorLayout coordinator,
                              FrameLayout frame,
                              View contentView,
                              LinearLayout container,

                              ViewStub stub,
                              FrameLayout viewStub,

                              HeaderBinding header,
                              CoordinatorLayout rootView,
                              View bottomSheetBg,
                              FrameLayout modalStub) {

        this.coordinator = coordinator;
        this.contentView = contentView;
        this.container = container;
        this.stub = stub;
        // frame comes from the viewStub argument; inflate passes the same FrameLayout there as in
        // the frame and contentView slots, so frame and contentView refer to one view.
        this.frame = viewStub;

        this.header = header;
        // progressStub and header are one object, so a change to either one's root affects the
        // other.
        this.progressStub = header;
        this.bottomSheetBg = bottomSheetBg;
        this.modalStub = modalStub;
    }

    /** Inflates the base layout (stub_layout) and maps its views. */
    public static StubLayoutBinding inflate(LayoutInflater inflater) {
        CoordinatorLayout root = (CoordinatorLayout) inflater.inflate(R.layout.stub_layout, null, false);
        FrameLayout frame = root.findViewById(R.id.frame);
        // The progress overlay is read as a RelativeLayout; if it is absent, the
        // progress.findViewById call below throws NullPointerException before the binding is
        // built.
        RelativeLayout progress = root.findViewById(R.id.progressStub);
        // Arguments are matched by position: root is passed as both coordinator and rootView, and
        // the frame is passed three times.
        return new StubLayoutBinding(root, frame, frame,
                root.findViewById(R.id.bottomSheetContainer),
                root.findViewById(R.id.stub), frame,
                new HeaderBinding(progress, (TextView) progress.findViewById(R.id.progressText)), root,
                root.findViewById(R.id.bottomSheetBg),
                root.findViewById(R.id.modalStub));
    }

}
