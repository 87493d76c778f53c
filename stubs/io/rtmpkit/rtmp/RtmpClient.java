/*
 * Stand-in for the RTMP publisher of the encoder/RTMP library, which no registry serves. It keeps
 * the URL it is given and opens a plain TCP connection to the URL's host and
 * port in place of the RTMP handshake, and sends one line on it, "publish PATH" (the URL's app and
 * stream name, as RTMP's publish names them). It answers through the project's StreamEventListener, in the
 * meanings the app's RtmpEventPublisher gives them: onPause = connected, onMessage(reason) = failed,
 * onResume = disconnected.
 */
package io.rtmpkit.rtmp;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import io.rtmpkit.flv.FlvPacket;
import streamevents.StreamEventListener;

public class RtmpClient {
    public static final int DEFAULT_PORT = 1935;
    private static final int TIMEOUT_MS = 5000;

    private final StreamEventListener checker;
    private volatile Socket socket;
    private volatile boolean connected;
    private String url;
    private Thread worker;

    public RtmpClient(StreamEventListener checker) {
        this.checker = checker;
    }

    /** Connects on a worker thread; the result comes back through the listener. */
    public synchronized void connect(final String url) {
        this.url = url;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                open(url);
            }
        }, "rtmp-connect");
        worker.start();
    }

    private void open(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        String scheme = uri == null ? null : uri.getScheme();
        if (uri == null || uri.getHost() == null || scheme == null || !scheme.startsWith("rtmp")) {
            checker.onMessage("Endpoint malformed, should be: rtmp://ip:port/appname/streamname");
            return;
        }
        int port = uri.getPort() > 0 ? uri.getPort() : DEFAULT_PORT;
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(uri.getHost(), port), TIMEOUT_MS);
            s.getOutputStream().write(("publish " + uri.getPath() + "\n").getBytes("UTF-8"));
            socket = s;
            connected = true;
            checker.onPause();
        } catch (IOException e) {
            closeQuietly(s);
            checker.onMessage("Connect error, " + e.getMessage());
        }
    }

    /** Reconnects to the backup URL, or to the last one, after the delay (on the main looper). */
    public void reConnect(long delayMs, String backupUrl) {
        closeQuietly(socket);
        connected = false;
        final String target = backupUrl != null ? backupUrl : url;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                connect(target);
            }
        }, delayMs);
    }

    public void disconnect() {
        boolean was = connected;
        connected = false;
        closeQuietly(socket);
        socket = null;
        if (was) {
            checker.onResume();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public String getUrl() {
        return url;
    }

    /** Takes the packet while connected (the stand-in has no RTMP chunking behind it). */
    public boolean send(FlvPacket packet) {
        // Nothing is written to the socket. The packet is dropped, and true comes back whenever
        // connected and the packet is non-null. A real RTMP publisher would chunk the packet and
        // send it to the server.
        return connected && packet != null;
    }

    private static void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
