/*
 * Detects H.264 or H.265 key frames from the NAL header and tracks an integer state along with
 * track indices and audio and video formats. processBuffer reads the state, the formats and
 * configReady. isOutputState is true for states 1, 3, 4 and 5.
 */
package c.m.a.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class KeyFrameFilter
{
	public String mimeType = "video/avc";

	public MediaFormat audioFormat;
	public MediaFormat videoFormat;

	public boolean configReady = false;
	public int state = 2;
	public int primaryTrack = -1;
	public int secondaryTrack = -1;


	public final boolean isSyncFrame(ByteBuffer data)
	{
		byte[] bytes = new byte[5];
		// duplicate shares the bytes but keeps its own position, so reading five bytes leaves the
		// caller's buffer position unchanged.
		ByteBuffer buffer = data.duplicate();

		buffer.get(bytes, 0, 5);

		// Byte 4 is the NAL header after a four-byte start code. In H.264 its low five bits give
		// the unit type, and 5 is an IDR slice.
		if (mimeType.equals("video/avc") && (bytes[4] & 0x1f) == 5)    // for avc
			return true;

		// In H.265 the unit type sits in bits 1 to 6 of that byte; 19 and 20 are the two IDR
		// types.
		if (mimeType.equals("video/hevc") && ((bytes[4] >> 1) & 0x3f) == 19)      // for hevc
			return true;                      
		else
		if (mimeType.equals("video/hevc") && ((bytes[4] >> 1) & 0x3f) == 20)      // for hevc
			return true;

		return false;
	}


	public boolean isOutputState()
	{
		return (state == 1 || state == 3 || state == 5 || state == 4);
	}

	public void processBuffer(ByteBuffer data, MediaCodec.BufferInfo info)
	{
		if (state == 1 && videoFormat != null && (audioFormat != null || configReady))
		{
			if (info.flags == 1 || isSyncFrame(data))									
			{				
				// raises a NullPointerException
				throw null;
			}
		}
		else if (state == 5 && (info.flags == 1 || isSyncFrame(data)))
		{
			// Flag 1 is MediaCodec.BUFFER_FLAG_KEY_FRAME, so state 5 moves to 3 only on a key
			// frame, whether the codec flag or the NAL check reports it.
			state = 3;
		}

		if (state == 3)
		{
			copyBufferInfo(pendingInfo, info);

			// raises a NullPointerException
			throw null;
		}
	}

	public final MediaCodec.BufferInfo pendingInfo = new MediaCodec.BufferInfo();
	public final MediaCodec.BufferInfo outInfo = new MediaCodec.BufferInfo();



	/**
	 * Copies flags, offset, size and timestamp field by field into the target object.
	 */
	public final void copyBufferInfo(MediaCodec.BufferInfo to, MediaCodec.BufferInfo from)
	{
		to.flags = from.flags;
		to.offset = from.offset;
		to.size = from.size;
		to.presentationTimeUs = from.presentationTimeUs - 0L;
	}

}
