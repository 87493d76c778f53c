/*
 * Bottom-sheet callback that keeps the host activity's sheet background in step with the sheet.
 * When the sheet collapses or hides, it resets the peek height and lock, hides the background and
 * reports a code to the presenter. Every other state shows the background. The background
 * parameter is read only for its tag.
 */
package app.base

import android.view.View
import app.chat.support.hide
import app.chat.support.show
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback

class SheetStateListener(
    val host: BaseActivity,
    val background: View,
) : BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
                // Peek height drops to 0 without animation, and the lock is cleared so the sheet
                // can be moved again.
                host.bottomSheetBehavior?.setPeekHeight(0, false)
                host.bottomSheetBehavior?.isLocked = false
                hide(host.binding.bottomSheetBg)
                // The tag carries the code to report; an untagged view reports -1
                host.presenter?.onCodeChanged(if (background.tag != null) background.tag as Int else -1)
            }
            else -> {
                show(host.binding.bottomSheetBg)
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

}
