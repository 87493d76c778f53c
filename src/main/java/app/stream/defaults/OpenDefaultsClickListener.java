/*
 * Click handler on the preview screen that opens the full stream defaults editor with a plain
 * startActivity. No result comes back from that screen, and the preview itself is not finished.
 */
package app.stream.defaults;

import android.content.Intent;
import android.view.View;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsPreviewActivity;

public final class OpenDefaultsClickListener implements View.OnClickListener {
    public final StreamDefaultsPreviewActivity activity;

    public OpenDefaultsClickListener(StreamDefaultsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StreamDefaultsPreviewActivity previewActivity = this.activity;
        int defaultFlag = StreamDefaultsPreviewActivity.DEFAULT_FLAG3;
        previewActivity.startActivity(new Intent(previewActivity, StreamDefaultsActivity.class));
    }
}
