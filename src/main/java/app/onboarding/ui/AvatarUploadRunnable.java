package app.onboarding.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

import java.io.ByteArrayOutputStream;

/**
 * Renders the chosen avatar bitmap into the avatar view; it is skipped once the activity is
 * finishing.
 */
public final class AvatarUploadRunnable implements Runnable {

    public final OnBoardingActivity activity;

    public AvatarUploadRunnable(OnBoardingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void run() {

        OnBoardingActivity activity = this.activity;
        if (!activity.isFinishing()) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                Bitmap bitmap = activity.avatarBitmap;
                if (bitmap != null) {
                    // With no bitmap the stream stays empty, so the loader gets zero bytes.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                // Shows the selected avatar from its PNG bytes.
                c.e.a.b.g(activity).m().D(stream.toByteArray()).C(new AvatarLoadListener())
                        .a(((c.e.a.q.h_2) new c.e.a.q.h_2().s(c.e.a.m.u.c.m_2.c_4, new c.e.a.m.u.c.i_2()))
                        .r(new c.e.a.m.u.c.k_2(), true)).B((ImageView) activity.findCachedViewById(R.id.avatar));
                stream.close();
            } catch (Throwable e) {
                e.printStackTrace();
                activity.avatarBitmap = null;
            }
        }
    }
}
