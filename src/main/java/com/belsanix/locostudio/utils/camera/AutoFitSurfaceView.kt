package com.belsanix.locostudio.utils.camera

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

/**
 * The surface the camera preview is drawn on (the controller's camera bubble).
 */
class AutoFitSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SurfaceView(context, attrs, defStyle)
