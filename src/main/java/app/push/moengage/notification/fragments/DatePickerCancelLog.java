/*
 * Stateless singleton Function0 whose invoke() returns one fixed message saying the date picker
 * dialog was cancelled.
 */
package app.push.moengage.notification.fragments;

import kotlin.jvm.functions.Function0;

public final class DatePickerCancelLog implements Function0<Object> {
    public static final DatePickerCancelLog INSTANCE = new DatePickerCancelLog();

    @Override
    public final Object invoke() {
        return "PushBase_6.1.2_DatePickerFragment onCancel() : Dialog cancelled.";
    }
}
