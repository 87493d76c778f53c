/*
 * Lazily creates one shared pair of handlers: one on a dedicated HandlerThread for background
 * work, and one on the main looper for posting results back. The constructor must start the thread
 * before asking for its looper.
 */
package prirador.callback;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundDispatcher {
    public static BackgroundDispatcher instance;
    public String token = "";
    public final HandlerThread networkThread = new HandlerThread("PriradorNetworkThread");
    public final Handler networkHandler;
    public final Handler mainHandler;

    public BackgroundDispatcher() {
        networkThread.start();
        networkHandler = new Handler(networkThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // Singleton pattern to ensure only one instance exists
    public static BackgroundDispatcher getInstance() {
        if (instance == null) {
            synchronized (BackgroundDispatcher.class) {
                // Checks again inside the lock so that two threads passing the outer null check do
                // not both construct an instance.
                instance = instance == null ? new BackgroundDispatcher() : instance;
            }
        }
        return instance;
    }
}
