package app.stream.defaults;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import java.io.ByteArrayOutputStream;

/**
 * Loads the picked bitmap into the thumbnail view; any failure clears the bitmap, so submit will
 * no longer upload it.
 */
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
            Bitmap bm = streamDefaultsActivity.thumbnailBitmap;
            if (bm != null) {
                // PNG at 100 keeps the full image; with no bitmap an empty byte array is loaded
                // instead.
                bm.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            }
            c.e.a.b.g(streamDefaultsActivity).m().D(byteArrayOutputStream.toByteArray())
                    .a(((c.e.a.q.h_2) new c.e.a.q.h_2().s(c.e.a.m.u.c.m_2.c_4, new c.e.a.m.u.c.i_2())).r(new c.e.a.m.u.c.i_2(), true))
                    .B((ImageView) streamDefaultsActivity.findCachedView(R.id.streamThumbnail));
            byteArrayOutputStream.close();
        } catch (Throwable th) {
            th.printStackTrace();
            streamDefaultsActivity.thumbnailBitmap = null;
        }
    }
}
