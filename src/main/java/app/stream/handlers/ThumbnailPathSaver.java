/*
 * Runnable, posted by the stream setup click, that captures the preview layout to a file and saves
 * that file's path in the stream frame preference.
 */
package app.stream.handlers;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;

public final class ThumbnailPathSaver implements Runnable{

    public final ConstraintLayout layout;

    public ThumbnailPathSaver(ConstraintLayout layout){
        this.layout = layout;
    }
    @Override
    public final void run() {
        ConstraintLayout preview = layout;
        // Store the path of the captured preview frame
        File frameFile = AppUtils.captureToFile(preview);
        // If the capture yields no file, the previously stored path is left unchanged.
        if (frameFile != null) {
            String path = frameFile.toString();
            if (path != null) {
                SessionManager.preferences.streamFrameFile().set(path);
            }
        }
    }
}
