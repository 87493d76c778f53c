/*
 * Click listener that opens the stream defaults preview screen from the stream activity with an
 * explicit intent; it adds no extras and does not finish the stream activity.
 */
package app.stream.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belsanix.locostudio.ui.stream.StreamActivity;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsPreviewActivity;

public final class OpenPreviewClick implements View.OnClickListener {
    public final StreamActivity activity;

    public OpenPreviewClick(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity host = activity;
        host.startActivity(new Intent(host, StreamDefaultsPreviewActivity.class));
    }
}
