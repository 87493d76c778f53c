/*
 * Owns every piece of a camera stream: the encoders, microphone, recorder, camera manager,
 * renderer and client are made here and live as long as the streamer. startPreview prepares the
 * video encoder and marks the stream started. stopStream disconnects and stops the encoders and
 * microphone, stopPreview closes the camera and the render thread, and release runs both in that
 * order.
 */
package app.stream.camera;

import android.content.Context;

import app.stream.base.CameraStreamerBase;
import app.stream.client.core.StreamClient;
import app.stream.gl.PreviewRenderer;
import io.rtmpkit.audio.AudioEncoder;
import io.rtmpkit.audio.MicrophoneManager;
import io.rtmpkit.camera.Camera2ApiManager;
import io.rtmpkit.camera.CameraHelper;
import io.rtmpkit.encoder.VideoEncoder;
import io.rtmpkit.record.RecordController;
import streamevents.StreamEventListener;

/**
 * Camera to RTMP: the camera draws through the renderer into the video encoder, the microphone
 * feeds the audio encoder, and the client sends both. The start button drives the start itself;
 * this class prepares the video, and stops the stream and the preview.
 */
public class CameraStreamer extends CameraStreamerBase {
    public final VideoEncoder videoEncoder = new VideoEncoder();
    public final AudioEncoder audioEncoder = new AudioEncoder();
    public final MicrophoneManager microphone = new MicrophoneManager();
    public final RecordController recordController = new RecordController();
    public final Camera2ApiManager cameraManager;
    public final PreviewRenderer renderer;
    public final StreamClient streamClient;
    /**
     * Public flags; within this class only stopStream clears streaming and only stopPreview clears
     * onPreview.
     */
    public boolean audioInitialized;
    public boolean onPreview;
    public boolean streaming;
    /** The size the camera preview runs at. */
    public int previewWidth, previewHeight;

    /**
     * Builds the renderer first so the same instance serves both as Streamer's render target and
     * as the renderer field.
     */
    public CameraStreamer(Context context, StreamEventListener connectChecker) {
        this(context, new PreviewRenderer(context), connectChecker);
    }

    /**
     * The client is made with the listener, so connection results reach it through the client.
     */
    private CameraStreamer(Context context, PreviewRenderer renderer, StreamEventListener connectChecker) {
        super(context, renderer);
        this.renderer = renderer;
        this.cameraManager = new Camera2ApiManager(context);
        this.streamClient = new StreamClient(connectChecker);
    }

    /**
     * Prepares the video encoder for the size and bitrate, at the client's frame rate and key frame
     * interval, turned as the camera's frames are for the display.
     */
    public boolean configure(int width, int height, int bitrate) {
        // Frame rate and key frame interval are read from the client at call time, so change them
        // there before preparing; the orientation is read from the device on each call.
        return videoEncoder.prepareVideoEncoder(width, height, streamClient.frameRate, bitrate,
                CameraHelper.getCameraOrientation(context), streamClient.keyFrameInterval);
    }

    /** Prepares the video; once prepared, the stream counts as started (pause needs that). */
    @Override
    public boolean startPreview(int width, int height, int bitrate) {
        boolean prepared = configure(width, height, bitrate);
        if (prepared) {
            // A failed prepare leaves started as it was.
            started = true;
        }
        return prepared;
    }

    /** Disconnects and stops the encoders and the microphone; the camera preview goes on. */
    @Override
    public void stopStream() {
        // Flags drop first, then the connection closes, and the renderer loses its encoder surface
        // before the video encoder stops.
        streaming = false;
        started = false;
        streamClient.disconnect();
        renderer.clearTargetSurface();
        videoEncoder.stop();
        audioEncoder.stop();
        microphone.stop();
    }

    public boolean isPreviewing() {
        return onPreview;
    }

    public void stopPreview() {
        cameraManager.closeCamera();
        renderer.stop();
        onPreview = false;
    }

    /** Stops a running stream and the preview. */
    public void release() {
        // stopStream runs only when streaming is true; the preview is always stopped.
        if (streaming) {
            stopStream();
        }
        stopPreview();
    }
}
