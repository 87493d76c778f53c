/*
 * Stateless singleton Function0 whose invoke() returns one fixed message naming the navigation
 * action's writeToParcel call.
 */
package app.push.moengage.model.action;

import kotlin.jvm.functions.Function0;

public final class NavigationActionParcelLog implements Function0<Object> {
    public static final NavigationActionParcelLog INSTANCE = new NavigationActionParcelLog();

    @Override
    public final Object invoke() {
        return "PushBase_6.1.2_NavigationAction writeToParcel()";
    }
}
