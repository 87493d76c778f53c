/*
 * Stand-in for Android-Image-Cropper, which no registry serves: a small working crop view. It shows
 * the image fitted in the view with a crop window over it: by default the largest window of the
 * asked aspect ratio, centred. getCroppedImageAsync cuts that window out of the
 * bitmap. Only the members the app calls.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends View {
    /** Images are decoded at most this many pixels on their longer side. */
    static final int MAX_DECODE_SIZE = 2048;
    private static final String TAG = "CropImageView";

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;
    /** The crop window in bitmap pixels. */
    private Rect window;
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixedAspectRatio;

    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /** Asks for a crop window of aspectX:aspectY, which also fixes the ratio. */
    public void setAspectRatio(int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            throw new IllegalArgumentException("aspect ratio must be positive: " + aspectX + ":" + aspectY);
        }
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        fixedAspectRatio = true;
        resetWindow();
    }

    /** Without a fixed ratio the crop window is the whole image. */
    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetWindow();
    }

    /** Decodes the image off the main thread, then shows it and tells the listener on the main thread. */
    public void setImageUriAsync(final Uri uri) {
        final Context context = getContext();
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                Exception error = null;
                try {
                    decoded = decode(context, uri);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = decoded;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            bitmap = result;
                            resetWindow();
                        }
                        if (onSetImageUriCompleteListener != null) {
                            onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, failure);
                        }
                    }
                });
            }
        });
    }

    /** Cuts the crop window out off the main thread; the listener gets the result on the main thread. */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final Rect area = window != null ? new Rect(window) : null;
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                if (source == null) {
                    Log.e(TAG, "no image to crop");
                } else {
                    try {
                        // A failed crop, or a crop with no image, is only logged here, and the
                        // listener gets a CropResult whose bitmap is null; the library's
                        // CropResult also hands back the error through getError.
                        cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
                    } catch (RuntimeException e) {
                        Log.e(TAG, "crop failed", e);
                    }
                }
                final CropResult result = new CropResult(cropped);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onCropImageCompleteListener != null) {
                            onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        });
    }

    /**
     * No EXIF orientation is applied here, so a photo stored sideways is shown and cropped as
     * stored; the library's loader rotates the decoded bitmap by its EXIF orientation.
     */
    static Bitmap decode(Context context, Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        try {
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            if (decoded == null) {
                throw new IllegalArgumentException("not an image: " + uri);
            }
            return decoded;
        } finally {
            in.close();
        }
    }

    /** The largest width x height window of ratio aspectX:aspectY inside the image, centred. */
    static Rect centredWindow(int width, int height, int aspectX, int aspectY) {
        int w = width;
        int h = height;
        if ((long) width * aspectY > (long) height * aspectX) {
            w = Math.max(1, Math.round((float) height * aspectX / aspectY));
        } else {
            h = Math.max(1, Math.round((float) width * aspectY / aspectX));
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private void resetWindow() {
        if (bitmap == null) {
            window = null;
        } else if (fixedAspectRatio) {
            window = centredWindow(bitmap.getWidth(), bitmap.getHeight(), aspectX, aspectY);
        } else {
            window = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    /** Where the bitmap is drawn: fitted in the view and centred. */
    private RectF imageBounds() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * This view only draws and handles no touch, so the crop window stays where resetWindow placed
     * it and the user cannot move or resize it; the library's CropImageView lets the user drag and
     * resize its crop window.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF image = imageBounds();
        canvas.drawBitmap(bitmap, null, image, imagePaint);
        float scale = image.width() / bitmap.getWidth();
        RectF frame = new RectF(image.left + window.left * scale, image.top + window.top * scale,
                image.left + window.right * scale, image.top + window.bottom * scale);
        canvas.drawRect(image.left, image.top, image.right, frame.top, shadePaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The cropped bitmap; null when the crop failed. */
    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
