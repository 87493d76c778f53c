/*
 * Toggles the live stream from a click. When the streamer is not ready, it prepares audio, starts
 * the preview, starts the encoders, renderer and camera, and connects the stream client; otherwise
 * it stops the stream. Settings come from the session's stream flag, or from a fixed fallback flag
 * when none is stored. Preparation keeps a fixed order: microphone and audio encoder, then
 * preview, then encoding. A failure at the audio or preview step shows an error instead of
 * connecting. The encoder rotation decides whether width and height are swapped for the renderer
 * and the stream client.
 */
package app.irl.listeners;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.widget.Chronometer;

import app.stream.base.CameraStreamerBase;
import app.stream.camera.CameraStreamer;
import app.stream.client.core.StreamClient;
import app.stream.gl.PreviewRenderer;
import io.rtmpkit.camera.Camera2ApiManager;
import io.rtmpkit.encoder.VideoEncoder;
import app.chat.support.AppUtils;
import app.chat.support.BitrateSelector;
import app.chat.support.Flag;
import app.chat.support.FpsSelector;
import app.chat.support.PreviewHeight;
import app.chat.support.PreviewWidth;
import app.chat.support.SessionManager;
import app.chat.support.StreamStartTime;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.irl.IRLActivity;

public final class StartStreamClickListener implements View.OnClickListener {
    public final IRLActivity activity;

    @Override
    public final void onClick(View view) {
        IRLActivity activity = this.activity;
        // The bitrate is read lazily, only when the preview is started below.
        kotlin.Lazy<Integer> bitrateLazy = AppUtils.lazyValue(BitrateSelector.INSTANCE);
        AppUtils.lazyValue(PreviewHeight.INSTANCE);
        AppUtils.lazyValue(FpsSelector.INSTANCE);
        AppUtils.lazyValue(PreviewWidth.INSTANCE);
        Flag flag = SessionManager.getInstance().getStreamFlag();
        // Without a stored flag, a built-in default flag supplies the audio settings.
        if (flag == null) {
            flag = new Flag(74, 300, false, true, false, false, 64, 32000, 1, 1);
        }
        // A ready streamer sends the click to the else branch, which stops the stream.
        if (!activity.isStreamerReady()) {
            CameraStreamer audioStreamer = activity.streamer;
            boolean audioPrepared;
            // A null streamer counts as failed audio preparation and ends in the error message.
            if (audioStreamer != null) {
                int audioSource = flag.getAudioSource();
                // The flag's audio bitrate is scaled by 1024, so a value of 64 becomes 65536 for
                // the encoder.
                int audioBitrate = flag.getAudioBitRate() * 1024;
                int sampleRate = flag.getAudioSampleRate();
                boolean stereo = flag.getStereoEnable();
                boolean echoCanceler = flag.getEchoCancelerEnable();
                boolean noiseSuppressor = flag.getNoiseSuppressorEnable();
                // If the microphone cannot be created, the audio encoder is not prepared and the
                // click ends in the error message.
                if (!audioStreamer.microphone.createMicrophone(audioSource, sampleRate, stereo, echoCanceler, noiseSuppressor)) {
                    audioPrepared = false;
                } else {
                    // The stream client learns the sample rate and channel mode before the encoder
                    // is prepared with the microphone's maximum input size.
                    audioStreamer.streamClient.setAudioInfo(sampleRate, stereo);
                    audioPrepared = audioStreamer.audioEncoder.prepareAudioEncoder(audioBitrate, sampleRate, stereo, audioStreamer.microphone.maxInputSize);
                    // audioInitialized later decides whether the audio encoder and the microphone
                    // are started.
                    audioStreamer.audioInitialized = audioPrepared;
                }
            } else {
                audioPrepared = false;
            }
            if (audioPrepared) {
                CameraStreamerBase previewStreamer = activity.streamer;
                boolean previewStarted;
                if (previewStreamer != null) {
                    Size size = activity.previewSize;
                    // Without a chosen preview size the preview falls back to 1280 by 720.
                    int width = size != null ? size.getWidth() : 1280;
                    Size size2 = activity.previewSize;
                    previewStarted = previewStreamer.startPreview(width, size2 != null ? size2.getHeight() : 720, bitrateLazy.getValue());
                } else {
                    previewStarted = false;
                }
                // On success the duration chronometer's base is reset to now and the chronometer
                // is left stopped.
                if (previewStarted) {
                    View durationView = activity.findCachedView(R.id.streamDuration);
                    if (durationView != null) {
                        ((Chronometer) durationView).setBase(SystemClock.elapsedRealtime());
                    }
                    View durationView2 = activity.findCachedView(R.id.streamDuration);
                    if (durationView2 != null) {
                        ((Chronometer) durationView2).stop();
                    }
                    activity.disconnectElapsed = 0;
                    activity.applyMuteState();
                    CameraStreamer cameraStreamer = activity.streamer;
                    if (cameraStreamer != null) {
                        // The connect target is the URL from the stored stream details.
                        String streamKey = SessionManager.DeepLinkStore.getStreamDetails().getUrl();
                        cameraStreamer.streaming = true;
                        // While recording, the encoders are already running, so only a paused
                        // video encoder is resumed. Otherwise the whole pipeline is started.
                        if (cameraStreamer.recordController.isRecording()) {
                            VideoEncoder encoder = cameraStreamer.videoEncoder;
                            if (encoder.paused) {
                                encoder.resume();
                            }
                        } else {
                            cameraStreamer.videoEncoder.start();
                            // The audio encoder starts only if audio preparation succeeded above.
                            if (cameraStreamer.audioInitialized) {
                                cameraStreamer.audioEncoder.start();
                            }
                            PreviewRenderer renderer = cameraStreamer.renderer;
                            if (renderer != null) {
                                // The renderer is given the encoder's frame rate before its size
                                // and rotation are set.
                                renderer.setFps(cameraStreamer.videoEncoder.fps);
                                VideoEncoder encoder = cameraStreamer.videoEncoder;
                                int rotation = encoder.rotation;
                                // Portrait rotations swap the encoder's width and height
                                if (rotation == 90 || rotation == 270) {
                                    cameraStreamer.renderer.setEncoderSize(encoder.height, encoder.width);
                                } else {
                                    cameraStreamer.renderer.setEncoderSize(encoder.width, encoder.height);
                                }
                                // The renderer rotation is the encoder rotation minus 90, with 0
                                // wrapping to 270: 90 gives 0, 180 gives 90 and 270 gives 180.
                                cameraStreamer.renderer.setRotation(cameraStreamer.videoEncoder.rotation == 0 ? 270 : cameraStreamer.videoEncoder.rotation - 90);
                                if (!cameraStreamer.cameraManager.running && cameraStreamer.videoEncoder.width != cameraStreamer.previewWidth || cameraStreamer.videoEncoder.height != cameraStreamer.previewHeight) {
                                    cameraStreamer.renderer.start();
                                }
                                Surface surface = cameraStreamer.videoEncoder.inputSurface;
                                if (surface != null) {
                                    // The encoder's input surface, when present, is added as a
                                    // render target so rendered frames reach the encoder.
                                    cameraStreamer.renderer.addEncoderSurface(surface);
                                }
                                Camera2ApiManager cameraManager = cameraStreamer.cameraManager;
                                SurfaceTexture surfaceTexture = cameraStreamer.renderer.getSurfaceTexture();
                                VideoEncoder sizeEncoder = cameraStreamer.videoEncoder;
                                int encoderWidth = sizeEncoder.width;
                                int encoderHeight = sizeEncoder.height;
                                int encoderFps = sizeEncoder.fps;
                                // The renderer's texture buffer is sized to the encoder. The
                                // camera manager then gets a surface on that texture and the
                                // encoder fps, and is marked prepared.
                                surfaceTexture.setDefaultBufferSize(encoderWidth, encoderHeight);
                                cameraManager.surfaceEncoder = new Surface(surfaceTexture);
                                cameraManager.fps = encoderFps;
                                cameraManager.prepared = true;
                            }
                            if (cameraStreamer.audioInitialized) {
                                // The microphone is started only when audio was prepared.
                                cameraStreamer.microphone.start();
                            }
                            // The camera is opened only without a renderer, while it is not
                            // running and the encoder size differs from the preview.
                            if (cameraStreamer.renderer == null && !cameraStreamer.cameraManager.running && (cameraStreamer.videoEncoder.width != cameraStreamer.previewWidth || cameraStreamer.videoEncoder.height != cameraStreamer.previewHeight)) {
                                Camera2ApiManager cameraManager = cameraStreamer.cameraManager;
                                // Without a stored camera id, the id for facing value 1 is looked
                                // up; if none exists, only an error is logged and no camera is
                                // opened.
                                String str = cameraManager.cameraId;
                                if (str == null) {
                                    try {
                                        str = cameraManager.getCameraIdForFacing(cameraManager.cameraManager, 1);
                                        if (str != null) {
                                            cameraManager.openCameraId(str);
                                        } else {
                                            Log.e("Camera2ApiManager", "Camera not supported");
                                        }
                                    } catch (CameraAccessException e2) {
                                        // Camera access failures are logged, and the start
                                        // continues without opening the camera.
                                        Log.e("Camera2ApiManager", "Error", e2);
                                    }
                                } else {
                                    cameraManager.openCameraId(str);
                                }
                            }
                            cameraStreamer.onPreview = true;
                        }
                        VideoEncoder clientEncoder = cameraStreamer.videoEncoder;
                        int clientRotation = clientEncoder.rotation;
                        // The stream client gets the same width and height swap as the renderer: a
                        // 1280x720 encoder at rotation 90 is reported as 720x1280.
                        if (clientRotation == 90 || clientRotation == 270) {
                            cameraStreamer.streamClient.setVideoResolution(clientEncoder.height, clientEncoder.width);
                        } else {
                            cameraStreamer.streamClient.setVideoResolution(clientEncoder.width, clientEncoder.height);
                        }
                        StreamClient streamClient = cameraStreamer.streamClient;
                        int fps = cameraStreamer.videoEncoder.fps;
                        streamClient.videoInfo.fps = fps;
                        // The start time is stamped with elapsedRealtime just before connecting,
                        // on the same clock as the chronometer base.
                        StreamStartTime.streamStartTime = SystemClock.elapsedRealtime();
                        // Connect runs on both paths, whether the encoders were just started or
                        // resumed during recording.
                        streamClient.connect(streamKey, false);
                        cameraStreamer.onPreview = true;
                    }
                    // Once the preview has started, the click never reaches the error message
                    // below.
                    return;
                }
            }
            // Reached when audio or preview preparation fails.
            AppUtils.showError(activity, "Error preparing stream, This device cant do it");
        } else {
            CameraStreamerBase runningStreamer = activity.streamer;
            if (runningStreamer != null) {
                // A null streamer makes the stop click do nothing.
                runningStreamer.stopStream();
            }
        }
    }

    public StartStreamClickListener(IRLActivity activity) {
        this.activity = activity;
    }
}
