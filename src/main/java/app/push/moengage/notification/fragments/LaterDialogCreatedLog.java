/*
 * Stateless singleton Function0 whose invoke() returns one fixed message reporting that the later
 * dialog's onCreateDialog was called.
 */
package app.push.moengage.notification.fragments;

import kotlin.jvm.functions.Function0;

public final class LaterDialogCreatedLog implements Function0<Object> {
    public static final LaterDialogCreatedLog INSTANCE = new LaterDialogCreatedLog();

    @Override
    public final Object invoke() {
        return "PushBase_6.1.2_LaterDialogFragment onCreateDialog() : onCreateDialog called.";
    }
}
