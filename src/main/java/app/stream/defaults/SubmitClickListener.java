/*
 * Validates the stream defaults form and, if every check passes, sends it to the view model. The
 * checks run in this order and stop at the first failure: title, description, primary game, then
 * thumbnail. Each failure is shown as a field error or a toast. When a new bitmap was picked, it
 * is written to a JPEG in the cache dir and sent as a multipart part with the built stream data;
 * otherwise the data goes out with no file part.
 */
package app.stream.defaults;

import android.graphics.Bitmap;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.stream.StreamData;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.chat.support.AppUtils;
import app.chat.support.session.DeepLinkStore;
import kotlin.text.StringsKt;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class SubmitClickListener implements View.OnClickListener {
    public final StreamDefaultsActivity activity;

    public SubmitClickListener(StreamDefaultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StreamDefaultsActivity streamDefaultsActivity = this.activity;
        int noSelection = StreamDefaultsActivity.NO_SELECTION;

        // This flag is set only when all four checks pass, and the upload below runs only then.
        boolean newStream = false;
        Editable title;
        CharSequence trimmedTitle;
        EditText editText = (EditText) streamDefaultsActivity.findCachedView(R.id.streamTitle);
        // A missing view or text counts as length 0. The title needs at least 5 characters after
        // trimming, so "  abcd " (4) fails and "abcde" passes.
        if (((editText == null || (title = editText.getText()) == null || (trimmedTitle = StringsKt.trim(title)) == null) ? 0 : trimmedTitle.length()) < 5) {
            EditText editText2 = (EditText) streamDefaultsActivity.findCachedView(R.id.streamTitle);
            if (editText2 != null) {
                editText2.setError("Add Stream Title");
            }
            EditText editText3 = (EditText) streamDefaultsActivity.findCachedView(R.id.streamTitle);
            if (editText3 != null) {
                editText3.requestFocus();
            }
        } else {
            Editable description;
            CharSequence trimmedDescription;
            EditText editText4 = (EditText) streamDefaultsActivity.findCachedView(R.id.streamDesc);
            // The description follows the same pattern with a 9-character minimum, so 8 trimmed
            // characters fail.
            if (((editText4 == null || (description = editText4.getText()) == null || (trimmedDescription = StringsKt.trim(description)) == null) ? 0 : trimmedDescription.length()) < 9) {
                EditText descriptionText = (EditText) streamDefaultsActivity.findCachedView(R.id.streamDesc);
                if (descriptionText != null) {
                    descriptionText.setError("Add Stream Description");
                }
                EditText descriptionFocusText = (EditText) streamDefaultsActivity.findCachedView(R.id.streamDesc);
                if (descriptionFocusText != null) {
                    descriptionFocusText.requestFocus();
                }
            } else if (streamDefaultsActivity.selectedGameIndex == -1) {
                AppUtils.showToast(streamDefaultsActivity, "Select Primary game");
            } else {
                // get() may yield null, which is treated the same as having no saved thumbnail.
                StreamData streamData = (StreamData) DeepLinkStore.getStreamData().get();
                String thumbnail = streamData != null ? streamData.getThumbnail() : null;
                // A thumbnail is needed either from the saved stream or from a newly picked image
                if ((thumbnail == null || thumbnail.length() == 0) && streamDefaultsActivity.selectedBitmap == null) {
                    AppUtils.showToast(streamDefaultsActivity, "Upload Thumbnail");
                } else {
                    newStream = true;
                }
            }
        }
        if (newStream) {
            Bitmap bitmap = streamDefaultsActivity.selectedBitmap;
            if (bitmap != null) {
                // The file is named from the current time in milliseconds, so submits made in
                // different milliseconds get different files.
                File file2 = new File(streamDefaultsActivity.getCacheDir(), System.currentTimeMillis() + ".jpeg");
                try {
                    file2.createNewFile();
                } catch (IOException e) {
                    // A createNewFile failure is rethrown unchecked, so it escapes onClick instead
                    // of being logged.
                    throw sneakyThrow(e);
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The bitmap is encoded as JPEG at quality 70 into memory first, then written to
                // the file in a single call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                FileOutputStream fileOutputStream = null;
                try {
                    // If the stream cannot be opened, the error is only logged and the null checks
                    // below skip writing; the request still goes out using the already created
                    // file.
                    fileOutputStream = new FileOutputStream(file2);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.write(byteArray);
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                RequestBody.Companion requestBodyCompanion = RequestBody.Companion;
                MediaType.Companion mediaTypeCompanion = MediaType.Companion;
                RequestBody create = requestBodyCompanion.create(file2, mediaTypeCompanion.get("image/jpeg"));
                // The form field is named "file" and carries the cache file's name and an
                // image/jpeg body read from that file.
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file2.getName(), create);
                streamDefaultsActivity.getViewModel().updateStreamData(part, streamDefaultsActivity.buildStreamData());
                // Returning here keeps the data from being sent a second time without the image.
                return;
            }
            // With no new bitmap, the saved thumbnail passed the check above, so only the stream
            // data is sent.
            streamDefaultsActivity.getViewModel().updateStreamData(null, streamDefaultsActivity.buildStreamData());
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original exception is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
