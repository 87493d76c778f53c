/*
 * Runnable that shows the selected bitmap in the thumbnail view by encoding it to PNG bytes and
 * letting Glide load those bytes with a center crop. Any failure is logged and clears
 * selectedBitmap, so SubmitClickListener then no longer counts a picked image.
 */
package app.stream.defaults;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belsanix.locostudio.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import java.io.ByteArrayOutputStream;

public final class ThumbnailLoader implements Runnable {
    public final StreamDefaultsActivity activity;

    public ThumbnailLoader(StreamDefaultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        StreamDefaultsActivity streamDefaultsActivity = this.activity;
        int noSelection = StreamDefaultsActivity.NO_SELECTION;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            Bitmap bm = streamDefaultsActivity.selectedBitmap;
            if (bm != null) {
                // PNG at quality 100 is lossless; with no bitmap, nothing is written and an empty
                // array is passed to load.
                bm.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            }
            Glide.with(streamDefaultsActivity).asBitmap().load(byteArrayOutputStream.toByteArray())
                    .apply(new RequestOptions().centerCrop())
                    .into((ImageView) streamDefaultsActivity.findCachedView(R.id.streamThumbnail));
            byteArrayOutputStream.close();
        } catch (Throwable th) {
            th.printStackTrace();
            streamDefaultsActivity.selectedBitmap = null;
        }
    }
}
