/*
 * Click handler on the preview screen that opens the overlay selection screen through the
 * preview's result launcher, so the outcome returns to the registered result callback instead of
 * being dropped.
 */
package app.stream.defaults;

import android.content.Intent;
import android.view.View;

import com.belsanix.locostudio.ui.stream.defaults.OverlaySelectionActivity;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsPreviewActivity;

public final class EditOverlayClickListener implements View.OnClickListener {
    public final StreamDefaultsPreviewActivity activity;

    public EditOverlayClickListener(StreamDefaultsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StreamDefaultsPreviewActivity previewActivity = this.activity;
        int defaultFlag = StreamDefaultsPreviewActivity.DEFAULT_FLAG3;
        Intent intent = new Intent(previewActivity, OverlaySelectionActivity.class);
        // The source extra tags this launch with a fixed string naming the preview's edit action.
        intent.putExtra("source", "defaults_preview_edit");
        previewActivity.getResultLauncher().launch(intent, null);
    }
}
