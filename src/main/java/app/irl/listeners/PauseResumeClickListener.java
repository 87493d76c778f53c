package app.irl.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import app.mobile.core.stream.broadcast.Streamer;
import app.chat.support.AppUtils;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.irl.IRLActivity;

import io.rtmpkit.gl.filter.ImageObjectFilterRender;
import io.rtmpkit.gl.filter.NoFilterRender;

import kotlin.jvm.internal.Intrinsics;

public final class PauseResumeClickListener implements View.OnClickListener {

    public final IRLActivity activity;

    public PauseResumeClickListener(IRLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        IRLActivity activity = this.activity;
        Streamer streamer = activity.streamer;
        // A null streamer counts as not started, so the tap only shows a toast.
        boolean started = streamer != null && streamer.started;
        if (started) {
            TextView textView = (TextView) activity.findCachedView(R.id.streamPauseResume);
            // A missing label compares as null, which never equals the pause text, so that case
            // takes the resume branch.
            if (Intrinsics.areEqual(textView != null ? textView.getText() : null, AppUtils.getString(activity, R.string.pause_stream))) {
                TextView resumeLabel = (TextView) activity.findCachedView(R.id.streamPauseResume);
                if (resumeLabel != null)
                    resumeLabel.setText(AppUtils.getString(activity, R.string.resume_stream));
                Streamer pausedStreamer = activity.streamer;
                if (pausedStreamer != null) {
                    // Shows the "stream paused" image as overlay 1 while paused
                    ImageObjectFilterRender pauseOverlay = new ImageObjectFilterRender();
                    pausedStreamer.overlayManager.addOverlay(1, pauseOverlay);
                    // The bitmap is decoded from the streamer's context on every pause tap.
                    Bitmap outputImage = BitmapFactory.decodeResource(pausedStreamer.context.getResources(), R.drawable.stream_paused);
                    pauseOverlay.setImage(outputImage);
                    pauseOverlay.setAlpha(1);
                }
            } else {
                Streamer resumedStreamer = activity.streamer;
                if (resumedStreamer != null)
                    resumedStreamer.overlayManager.addOverlay(1, new NoFilterRender());
                TextView pauseLabel = (TextView) activity.findCachedView(R.id.streamPauseResume);
                if (pauseLabel != null)
                    pauseLabel.setText(AppUtils.getString(activity, R.string.pause_stream));
            }
        } else
            AppUtils.showToast(activity, "Start stream first");
    }
}
