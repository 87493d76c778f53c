/*
 * Stateless singleton Function0 whose invoke() returns one fixed message saying the time picker
 * dialog was dismissed by the user.
 */
package app.push.moengage.notification.fragments;

import kotlin.jvm.functions.Function0;

public final class TimePickerDismissLog implements Function0<Object> {
    public static final TimePickerDismissLog INSTANCE = new TimePickerDismissLog();

    @Override
    public final Object invoke() {
        return "PushBase_6.1.2_TimePickerFragment onDismiss() : Dialog dismissed.";
    }
}
