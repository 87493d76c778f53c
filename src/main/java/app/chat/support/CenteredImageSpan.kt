package app.chat.support

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

class CenteredImageSpan(context: Context, imageResource: Int) :
    ImageSpan(context, imageResource) {
    /**
     * Centers the drawable on the middle of the text line instead of sitting it on the baseline.
     */
    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // get the drawable
        val drawable = drawable

        // save the canvas position
        canvas.save()


        // get the paint's font metrics
        val fm = paint.fontMetricsInt

        // calculate the total height that the span occupies
        val textHeight = fm.descent - fm.ascent
        // calculate the top of the span so that it is centered
        val topPos = y + fm.descent - textHeight / 2
        // get the height of the drawable
        val drawableHeight = drawable.bounds.bottom - drawable.bounds.top
        // shift the canvas up by half of the drawable height
        // to shift the drawable down by that much
        canvas.translate(x, topPos.toFloat() - drawableHeight / 2)

        // draw the drawable on the canvas
        drawable.draw(canvas)

        // reset canvas to original position
        canvas.restore()
    }

    /**
     * Overwrites the line metrics so the line is tall enough for the icon, centered on the text
     * center. Example: ascent -20, descent 6, icon 40 gives center -7, top -27, bottom 13.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fontMetrics: Paint.FontMetricsInt?
    ): Int {
        val drawable = drawable
        if (fontMetrics != null) {
            val fm = paint.fontMetricsInt
            val textHeight = fm.descent - fm.ascent
            val center = fm.ascent + textHeight / 2
            val iconHeight = drawable.bounds.bottom - drawable.bounds.top
            fontMetrics.top = center - iconHeight / 2
            fontMetrics.ascent = center - iconHeight / 2
            fontMetrics.descent = center + iconHeight / 2
            fontMetrics.bottom = center + iconHeight / 2
        }
        // The width is the drawable's right bound, so the bounds must be set before layout.
        return drawable.bounds.right
    }
}
