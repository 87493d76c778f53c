/*
 * Stand-in for the Verloop support-chat SDK, which no registry serves: the chat client. showChat()
 * opens VerloopActivity, a plain screen with no chat service behind it; the config is kept as given.
 */
package io.verloop.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class Verloop {
    private final Context context;
    private final VerloopConfig config;

    public Verloop(Context context, VerloopConfig config) {
        this.context = context;
        this.config = config;
    }

    public void showChat() {
        Intent intent = new Intent(context, VerloopActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
