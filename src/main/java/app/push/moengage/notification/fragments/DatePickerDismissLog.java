/*
 * Stateless singleton Function0 whose invoke() returns one fixed message saying the date picker
 * dialog was dismissed by the user.
 */
package app.push.moengage.notification.fragments;

import kotlin.jvm.functions.Function0;

public final class DatePickerDismissLog implements Function0<Object> {
    public static final DatePickerDismissLog INSTANCE = new DatePickerDismissLog();

    @Override
    public final Object invoke() {
        return "PushBase_6.1.2_DatePickerFragment onDismiss() : Dialog dismissed.";
    }
}
