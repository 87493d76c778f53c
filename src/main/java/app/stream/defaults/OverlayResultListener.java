/*
 * Callback for the overlay selection launch that refreshes the overlay on the preview and confirms
 * with a toast when the overlay screen returns success.
 */
package app.stream.defaults;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsPreviewActivity;

import app.chat.support.AppUtils;

public final class OverlayResultListener implements ActivityResultCallback<ActivityResult> {
    public final StreamDefaultsPreviewActivity activity;

    public OverlayResultListener(StreamDefaultsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        StreamDefaultsPreviewActivity previewActivity = this.activity;
        ActivityResult result = obj;
        int defaultFlag = StreamDefaultsPreviewActivity.DEFAULT_FLAG3;
        // -1 is Activity.RESULT_OK; a cancel or any other code leaves the preview unchanged and
        // shows nothing.
        if (result.getResultCode() == -1) {
            previewActivity.updateOverlayPreview();
            AppUtils.showToast(previewActivity, "Overlay updated successfully!");
        }
    }
}
