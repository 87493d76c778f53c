/*
 * Gives every RecyclerView item the same pixel inset on all four sides. The secondary constructor
 * reads that inset from a dimension resource.
 */
package com.belsanix.locostudio.data.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridItemSpacingDecoration(private val mItemOffset: Int) :
    RecyclerView.ItemDecoration() {

    constructor(context: Context, itemOffsetId: Int) :
        this(context.resources.getDimensionPixelSize(itemOffsetId))

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Neighbouring items each add the offset, so an 8px offset leaves 16px between two items
        // but only 8px at the list edges.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset)
    }
}
