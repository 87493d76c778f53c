/*
 * Called with a MediaCodec and its new MediaFormat when the codec's output format changes.
 */
package media.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

public interface FormatListener {
    void onOutputFormatChanged(MediaCodec codec, MediaFormat format);
}
