/*
 * Stateless singleton Function0 whose invoke() returns one fixed message saying a date was
 * selected in the date picker.
 */
package app.push.moengage.notification.fragments;

import kotlin.jvm.functions.Function0;

public final class DatePickerDateSetLog implements Function0<Object> {
    public static final DatePickerDateSetLog INSTANCE = new DatePickerDateSetLog();

    @Override
    public final Object invoke() {
        return "PushBase_6.1.2_DatePickerFragment onDateSet() : Date selected.";
    }
}
