/*
 * Click handler that closes the stream defaults preview screen and reports success to whatever
 * launched it.
 */
package app.stream.defaults;

import android.app.Activity;
import android.view.View;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsPreviewActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final StreamDefaultsPreviewActivity activity;

    public CloseClickListener(StreamDefaultsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        int defaultFlag = StreamDefaultsPreviewActivity.DEFAULT_FLAG3;
        // -1 is Activity.RESULT_OK, and it is set before finish so that the caller receives it.
        activity.setResult(-1);
        activity.finish();
    }
}
