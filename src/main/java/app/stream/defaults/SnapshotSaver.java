/*
 * Runnable that captures the given frame layout to a file and stores that file's path in the
 * session snapshot store.
 */
package app.stream.defaults;

import android.widget.FrameLayout;

import java.io.File;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;

public final class SnapshotSaver implements Runnable {

        public final FrameLayout frameLayout;

        public SnapshotSaver(FrameLayout frameLayout) {
            this.frameLayout = frameLayout;
        }

        @Override
        public final void run() {
            File fileCaptureViewToFile = AppUtils.captureViewToFile(this.frameLayout);
            // If the capture yields no file, nothing is stored, and any path saved earlier stays
            // as it was.
            if (fileCaptureViewToFile != null) {
                String string = fileCaptureViewToFile.toString();
                if (string != null) {
                    SessionManager.DeepLinkStore.getSnapshotStore().saveSnapshotPath(string);
                }
            }
        }
    }
