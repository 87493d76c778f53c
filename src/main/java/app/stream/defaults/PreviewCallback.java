/*
 * Single-method callback taking the stream defaults preview activity as its argument.
 */
package app.stream.defaults;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsPreviewActivity;

public interface PreviewCallback {
    void onPreviewReady(StreamDefaultsPreviewActivity activity);
}
