/*
 * Touch listener that consumes every touch and does nothing else, so the event goes no further.
 */
package app.base;

import android.view.MotionEvent;
import android.view.View;

public final class NoOpTouchListener implements View.OnTouchListener {

    /**
     * One stateless shared instance.
     */
    public static final NoOpTouchListener INSTANCE = new NoOpTouchListener();


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int defaultFlag = BaseActivity.DEFAULT_FLAG;
        // consumes every touch
        return true;
    }
}
