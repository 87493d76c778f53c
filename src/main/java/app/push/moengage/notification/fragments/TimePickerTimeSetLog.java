/*
 * Stateless singleton Function0 whose invoke() returns one fixed message saying the user set a
 * time in the time picker.
 */
package app.push.moengage.notification.fragments;

import kotlin.jvm.functions.Function0;

public final class TimePickerTimeSetLog implements Function0<Object> {
    public static final TimePickerTimeSetLog INSTANCE = new TimePickerTimeSetLog();

    @Override
    public final Object invoke() {
        return "PushBase_6.1.2_TimePickerFragment onTimeSet() : Time set by user.";
    }
}
