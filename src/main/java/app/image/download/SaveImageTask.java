/*
 * Runs one image fetch on whichever thread executes it. It logs a start message, fetches the
 * bitmap from the URL, then hands it to the file manager with the SDK instance id. Success is
 * logged and counted only when a bitmap came back and the save returned true. Any exception is
 * logged at level 1 instead of propagating.
 */
package app.image.download;

import android.graphics.Bitmap;

import sdk.core.internal.utils.Utils;

import app.image.storage.ImageFileManager;

// Downloads a single image and stores it, counting each successful save.
public final class SaveImageTask implements Runnable {
    public final ImageDownloader outer;
    public final String imageUrl;
    public final ImageFileManager fileManager;
    /**
     * Single-element array shared with the creator, so every task adds to the same count in slot
     * 0.
     */
    public final int[] successCount;

    @Override
    public final void run() {
        ImageDownloader outer = this.outer;
        String imageUrl = this.imageUrl;
        ImageFileManager fileManager = this.fileManager;
        int[] successCount = this.successCount;
        try {
            outer.sdkInstance.logger.log(new DownloadStartMessage(outer, imageUrl));
            Bitmap bitmap = Utils.getBitmapFromUrl(imageUrl);
            if (bitmap != null && fileManager.saveImage(outer.sdkInstance.instanceMeta.instanceId, imageUrl, bitmap)) {
                outer.sdkInstance.logger.log(new DownloadSuccessMessage(outer, imageUrl));
                successCount[0] = successCount[0] + 1;
            }
        } catch (Exception e) {
            outer.sdkInstance.logger.log(1, e, new DownloadErrorMessage(outer));
        }
    }

    public SaveImageTask(ImageDownloader outer, String imageUrl, ImageFileManager fileManager, int[] successCount) {
        this.outer = outer;
        this.imageUrl = imageUrl;
        this.fileManager = fileManager;
        this.successCount = successCount;
    }
}
