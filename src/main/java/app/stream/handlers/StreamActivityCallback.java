/*
 * Single-method interface through which an implementer receives the StreamActivity.
 */
package app.stream.handlers;

import com.belsanix.locostudio.ui.stream.StreamActivity;

public interface StreamActivityCallback {
    void onStreamActivityReady(StreamActivity streamActivity);
}
