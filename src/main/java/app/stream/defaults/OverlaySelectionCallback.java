/*
 * Single-method callback taking the overlay selection activity as its argument.
 */
package app.stream.defaults;

import com.belsanix.locostudio.ui.stream.defaults.OverlaySelectionActivity;

public interface OverlaySelectionCallback {
    void onOverlaySelected(OverlaySelectionActivity activity);
}
