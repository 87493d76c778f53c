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
import app.chat.support.AppUtils;
import app.chat.support.BitrateSelector;
import app.chat.support.Flag;
import app.chat.support.FpsSelector;
import app.chat.support.PreviewHeight;
import app.chat.support.PreviewWidth;
import app.chat.support.SessionManager;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.irl.IRLActivity;

/**
 * Handles the start/stop stream button: when the streamer is not ready it prepares audio, starts
 * the preview and connects; otherwise it stops the running stream.
 */
public final class StartStreamClickListener implements View.OnClickListener {
    public final IRLActivity activity;

    @Override
    public final void onClick(View view) {
        IRLActivity activity = this.activity;
        String tag = IRLActivity.TAG;
        // The bitrate is read lazily and passed to startPreview as the video bitrate; the other
        // three lazy values are only touched here.
        j.e_2 bitrateLazy = AppUtils.lazyValue(BitrateSelector.INSTANCE);
        AppUtils.lazyValue(PreviewHeight.INSTANCE);
        AppUtils.lazyValue(FpsSelector.INSTANCE);
        AppUtils.lazyValue(PreviewWidth.INSTANCE);
        Flag flag = SessionManager.getInstance().streamFlag;
        // Without a session flag, a default audio configuration is used so that preparation can
        // still proceed.
        if (flag == null) {
            flag = new Flag(74, 300, false, true, false, false, 64, 32000, 1, 1);
        }
        if (!activity.isStreamerReady()) {
            CameraStreamer audioStreamer = activity.streamer;
            boolean audioPrepared;
            if (audioStreamer != null) {
                int audioSource = flag.audioSource;
                // The flag holds kbps while the encoder takes bits per second, so 64 becomes 64 *
                // 1024 = 65536.
                int audioBitrate = flag.audioBitrateKbps * 1024;
                int sampleRate = flag.sampleRate;
                boolean stereo = flag.stereo;
                boolean echoCanceler = flag.echoCanceler;
                boolean noiseSuppressor = flag.noiseSuppressor;
                // Audio info is handed to the client and the encoder only after the microphone
                // accepts the settings; a rejected setup leaves audioPrepared false and ends in
                // the error message.
                if (!audioStreamer.microphone.a(audioSource, sampleRate, stereo, echoCanceler, noiseSuppressor)) {
                    audioPrepared = false;
                } else {
                    audioStreamer.streamClient.setAudioInfo(sampleRate, stereo);
                    audioPrepared = audioStreamer.audioEncoder.q(audioBitrate, sampleRate, stereo, audioStreamer.microphone.a);
                    // Recorded so that later steps start the audio encoder and microphone only
                    // when this succeeded.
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
                    // With no preview size chosen yet, the preview falls back to 1280x720.
                    int width = size != null ? size.getWidth() : 1280;
                    Size size2 = activity.previewSize;
                    previewStarted = previewStreamer.startPreview(width, size2 != null ? size2.getHeight() : 720, ((Number) ((j.j_2) bitrateLazy).getValue()).intValue());
                } else {
                    previewStarted = false;
                }
                if (previewStarted) {
                    // The chronometer is reset to now but kept stopped; it is not started in this
                    // method.
                    View durationView = activity._$_findCachedViewById(R.id.streamDuration);
                    if (durationView != null) {
                        ((Chronometer) durationView).setBase(SystemClock.elapsedRealtime());
                    }
                    View durationView2 = activity._$_findCachedViewById(R.id.streamDuration);
                    if (durationView2 != null) {
                        ((Chronometer) durationView2).stop();
                    }
                    activity.disconnectElapsed = 0;
                    activity.applyMuteState();
                    CameraStreamer cameraStreamer = activity.streamer;
                    if (cameraStreamer != null) {
                        // The stream URL is read before streaming is set, so it is passed to
                        // connect below.
                        String streamKey = SessionManager.DeepLinkStore.getStreamDetails().getUrl();
                        cameraStreamer.streaming = true;
                        // While recording, the encoders and renderer already run, so only a paused
                        // video encoder is resumed instead of building the pipeline again.
                        if (cameraStreamer.recordController.isRecording()) {
                            c.l.a.h.b encoder = cameraStreamer.videoEncoder;
                            if (encoder.g) {
                                encoder.r();
                            }
                        } else {
                            cameraStreamer.videoEncoder.l();
                            if (cameraStreamer.audioInitialized) {
                                cameraStreamer.audioEncoder.l();
                            }
                            PreviewRenderer renderer = cameraStreamer.renderer;
                            if (renderer != null) {
                                renderer.setFps(cameraStreamer.videoEncoder.v);
                                c.l.a.h.b encoder = cameraStreamer.videoEncoder;
                                // For a 1280x720 encoder at 90 or 270 degrees the renderer gets
                                // 720x1280.
                                int rotation = encoder.x;
                                // Portrait rotations swap the encoder's width and height
                                if (rotation == 90 || rotation == 270) {
                                    cameraStreamer.renderer.setEncoderSize(encoder.u, encoder.t);
                                } else {
                                    cameraStreamer.renderer.setEncoderSize(encoder.t, encoder.u);
                                }
                                // Renderer rotation is the encoder rotation minus 90, with 0
                                // wrapping to 270.
                                cameraStreamer.renderer.setRotation(cameraStreamer.videoEncoder.x == 0 ? 270 : cameraStreamer.videoEncoder.x - 90);
                                // && binds tighter than ||, so a height mismatch alone starts the
                                // renderer.
                                if (!cameraStreamer.cameraManager.l && cameraStreamer.videoEncoder.t != cameraStreamer.previewWidth || cameraStreamer.videoEncoder.u != cameraStreamer.previewHeight) {
                                    cameraStreamer.renderer.start();
                                }
                                Surface surface = cameraStreamer.videoEncoder.s;
                                if (surface != null) {
                                    cameraStreamer.renderer.addEncoderSurface(surface);
                                }
                                c.l.a.f.c.b cameraManager = cameraStreamer.cameraManager;
                                SurfaceTexture surfaceTexture = cameraStreamer.renderer.getSurfaceTexture();
                                c.l.a.h.b sizeEncoder = cameraStreamer.videoEncoder;
                                int encoderWidth = sizeEncoder.t;
                                int encoderHeight = sizeEncoder.u;
                                int encoderFps = sizeEncoder.v;
                                // The camera's output surface is sized and paced to the encoder,
                                // not to the preview.
                                surfaceTexture.setDefaultBufferSize(encoderWidth, encoderHeight);
                                cameraManager.d = new Surface(surfaceTexture);
                                cameraManager.m = encoderFps;
                                cameraManager.h = true;
                            }
                            if (cameraStreamer.audioInitialized) {
                                cameraStreamer.microphone.d();
                            }
                            // As above, a height mismatch alone opens the camera even when a
                            // renderer exists.
                            if (cameraStreamer.renderer == null && !cameraStreamer.cameraManager.l && cameraStreamer.videoEncoder.t != cameraStreamer.previewWidth || cameraStreamer.videoEncoder.u != cameraStreamer.previewHeight) {
                                c.l.a.f.c.b cameraManager = cameraStreamer.cameraManager;
                                String str = cameraManager.i;
                                if (str == null) {
                                    try {
                                        // With no camera id stored, one is looked up; a null
                                        // result means no usable camera and nothing is opened.
                                        str = cameraManager.e(cameraManager.e, 1);
                                        if (str != null) {
                                            cameraManager.f(str);
                                        } else {
                                            Log.e("Camera2ApiManager", "Camera not supported");
                                        }
                                    } catch (CameraAccessException e2) {
                                        Log.e("Camera2ApiManager", "Error", e2);
                                    }
                                } else {
                                    cameraManager.f(str);
                                }
                            }
                            cameraStreamer.onPreview = true;
                        }
                        c.l.a.h.b clientEncoder = cameraStreamer.videoEncoder;
                        int clientRotation = clientEncoder.x;
                        // The client gets the same swapped dimensions as the renderer, so the
                        // advertised resolution matches the rotated frames.
                        if (clientRotation == 90 || clientRotation == 270) {
                            cameraStreamer.streamClient.setVideoResolution(clientEncoder.u, clientEncoder.t);
                        } else {
                            cameraStreamer.streamClient.setVideoResolution(clientEncoder.t, clientEncoder.u);
                        }
                        StreamClient streamClient = cameraStreamer.streamClient;
                        int fps = cameraStreamer.videoEncoder.v;
                        streamClient.videoInfo.fps = fps;
                        // Connecting comes last, after resolution and fps are set on the client.
                        streamClient.connect(streamKey, false);
                        cameraStreamer.onPreview = true;
                    }
                    return;
                }
            }
            AppUtils.showError(activity, "Error preparing stream, This device cant do it");
        } else {
            CameraStreamerBase runningStreamer = activity.streamer;
            if (runningStreamer != null) {
                runningStreamer.stopStream();
            }
        }
    }

    public StartStreamClickListener(IRLActivity activity) {
        this.activity = activity;
    }
}
