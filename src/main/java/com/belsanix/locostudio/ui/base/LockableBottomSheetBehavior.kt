/*
 * Adds one switch to the Material bottom-sheet behaviour: while isLocked is true, each touch and
 * nested-scroll hook answers false before the parent class is reached, so no drag can start. While
 * it is false, every call passes straight through.
 */
package com.belsanix.locostudio.ui.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom-sheet behaviour that ignores drags and nested scrolls while it is locked, so a locked
 * sheet stays where the code put it.
 */
class LockableBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {

    /**
     * Read on every event, so setting it in the middle of a drag stops the rest of that gesture
     * from reaching the parent class; the sheet keeps its current state.
     */
    var isLocked = false

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent) =
        !isLocked && super.onInterceptTouchEvent(parent, child, event)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent) =
        !isLocked && super.onTouchEvent(parent, child, event)

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int
    ) = !isLocked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
}
