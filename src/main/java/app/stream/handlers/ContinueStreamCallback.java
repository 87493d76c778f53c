package app.stream.handlers;

import com.belsanix.locostudio.ui.stream.ContinueStreamActivity;

/**
 * Receives the continue-stream activity so it can be injected.
 */
public interface ContinueStreamCallback {
    /**
     * Called once when the activity's context becomes available.
     *
     * @param activity the {@link ContinueStreamActivity}
     */
    void onContinueStream(ContinueStreamActivity activity);
}
