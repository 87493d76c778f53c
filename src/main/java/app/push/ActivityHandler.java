/*
 * Implementations receive the context and the push intent to act on.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

/**
 * A class named by a resolved activity entry that handles a push intent when its queued message
 * is sent.
 */
public interface ActivityHandler {
    void handleIntent(Context context, Intent intent);
}
