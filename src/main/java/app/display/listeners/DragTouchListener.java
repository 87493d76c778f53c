/*
 * Lets the user drag the service's floating view. On each move event it sets the window layout
 * position from raw screen coordinates and pushes it through the service. Returning true consumes
 * every touch, so the view's own click handling never runs.
 */
package app.display.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.belsanix.locostudio.service.DisplayService;

public final class DragTouchListener implements View.OnTouchListener {
    public final DisplayService service;

    public DragTouchListener(DisplayService displayService) {
        this.service = displayService;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        DisplayService this$0 = this.service;
        // 2 is MotionEvent.ACTION_MOVE
        if (motionEvent.getAction() == 2) {
            WindowManager.LayoutParams layoutParams = this$0.layoutParams;
            if (layoutParams != null) {
                // Places the view's bottom edge at the finger: rawY 500 with height 120 gives y
                // 380.
                layoutParams.y = ((int) motionEvent.getRawY()) - view.getHeight();
            }
            WindowManager.LayoutParams layoutParams2 = this$0.layoutParams;
            if (layoutParams2 != null) {
                // Centres the view horizontally on the finger: rawX 300 with width 200 gives x
                // 200.
                layoutParams2.x = ((int) motionEvent.getRawX()) - view.getWidth() / 2;
            }
            this$0.updateViewLayout(this$0.floatingView, this$0.layoutParams);
        }
        return true;
    }
}
