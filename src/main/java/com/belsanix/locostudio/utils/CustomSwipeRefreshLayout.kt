package com.belsanix.locostudio.utils

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The web screen's pull-to-refresh; the page turns it on and off through the JS bridge.
 */
class CustomSwipeRefreshLayout(context: Context, attributeSet: AttributeSet? = null) :
    SwipeRefreshLayout(context, attributeSet)
