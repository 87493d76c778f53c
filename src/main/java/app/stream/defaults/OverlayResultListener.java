package app.stream.defaults;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsPreviewActivity;

import app.chat.support.AppUtils;

/**
 * Handles the result of overlay selection.
 */
public final class OverlayResultListener implements f.a.g.b {
    public final StreamDefaultsPreviewActivity activity;

    public OverlayResultListener(StreamDefaultsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        StreamDefaultsPreviewActivity previewActivity = this.activity;
        f.a.g.a result = (f.a.g.a) obj;
        int defaultFlag = StreamDefaultsPreviewActivity.DEFAULT_FLAG3;
        // -1 is the value of RESULT_OK; a cancel leaves the preview unchanged and shows no toast.
        if (result.n == -1) {
            previewActivity.updateOverlayPreview();
            AppUtils.showToast(previewActivity, "Overlay updated successfully!");
        }
    }
}
