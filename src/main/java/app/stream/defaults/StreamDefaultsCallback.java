/*
 * Single-method callback taking the stream defaults activity as its argument.
 */
package app.stream.defaults;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

public interface StreamDefaultsCallback {
    void onDefaultsReady(StreamDefaultsActivity activity);
}
