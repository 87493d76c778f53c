/*
 * Stateless singleton Function0 whose invoke() returns one fixed message saying the time picker
 * dialog was cancelled.
 */
package app.push.moengage.notification.fragments;

import kotlin.jvm.functions.Function0;

public final class TimePickerCancelLog implements Function0<Object> {
    public static final TimePickerCancelLog INSTANCE = new TimePickerCancelLog();

    @Override
    public final Object invoke() {
        return "PushBase_6.1.2_TimePickerFragment onCancel() : Dialog cancelled.";
    }
}
