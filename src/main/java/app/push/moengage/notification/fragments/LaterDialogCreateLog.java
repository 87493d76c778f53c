/*
 * Stateless singleton Function0 whose invoke() returns one fixed message naming the later dialog's
 * onCreateDialog step.
 */
package app.push.moengage.notification.fragments;

import kotlin.jvm.functions.Function0;

public final class LaterDialogCreateLog implements Function0<Object> {
    public static final LaterDialogCreateLog INSTANCE = new LaterDialogCreateLog();

    @Override
    public final Object invoke() {
        return "PushBase_6.1.2_LaterDialogFragment onCreateDialog()";
    }
}
