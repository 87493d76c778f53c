package app.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.chat.support.AppUtils;

/**
 * Touch handler for the progress overlay; always consumes the touch so nothing beneath it receives
 * input.
 */
public final class ProgressShowListener implements View.OnTouchListener {

    public final Boolean isVisible;
    public final BaseActivity host;

    public ProgressShowListener(Boolean isVisible, BaseActivity host) {
        this.isVisible = isVisible;
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Boolean isVisible = this.isVisible;
        BaseActivity host = this.host;
        j.s.b.h_2.f(host, "this$0");
        // Null-safe comparison: a null or false flag leaves the overlay visible while still
        // swallowing the touch.
        if (j.s.b.h_2.a(isVisible, Boolean.TRUE)) {
            RelativeLayout progressRoot = host.getBinding().progressStub.root;
            j.s.b.h_2.e(progressRoot, "binding.progressStub.root");
            AppUtils.hideView(progressRoot);
        }
        return true;
    }
}
