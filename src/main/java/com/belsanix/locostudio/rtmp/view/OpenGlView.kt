package com.belsanix.locostudio.rtmp.view

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

/**
 * The camera preview surface of the IRL screen; its holder's callbacks drive the preview.
 */
class OpenGlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs)
