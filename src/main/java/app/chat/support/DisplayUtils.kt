/*
 * Display helpers that convert dp to pixels with the system display metrics, format counts with
 * K/M/B/T/Q suffixes, and read the screen width through WindowManager.
 */
package app.chat.support

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import java.util.TreeMap

object DisplayUtils {
    val SUFFIXES: TreeMap<Long, String> = TreeMap<Long, String>()
    
    init {
        SUFFIXES[1000L] = "K"
        SUFFIXES[1000000L] = "M"
        SUFFIXES[1000000000L] = "B"
        SUFFIXES[1000000000000L] = "T"
        SUFFIXES[1000000000000000L] = "Q"
        SUFFIXES[1000000000000000000L] = "Q"
    }
    
    /**
     * Uses Resources.getSystem() metrics instead of a context's, and toInt truncates toward zero.
     */
    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()
    
    fun formatCount(value: Long): String {
        // Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1)
        // Negatives are formatted by their absolute value with a minus sign, so -1500 becomes
        // "-1.5K".
        if (value < 0) return "-" + formatCount(-value)
        if (value < 1000) return value.toString() //deal with easy case
        
        // Here value is at least 1000, so floorEntry always finds at least the 1000 entry and the
        // !! holds.
        val e = SUFFIXES.floorEntry(value)
        val divideBy: Long = e!!.key
        val suffix: String? = e.value
        
        // Worked case: 1,234,567 takes the 1,000,000 "M" entry, divides by 100,000 to get 12, then
        // 12 / 10.0 gives "1.2M". 1000 gives "1.0K".
        val truncated = value / (divideBy / 10) //the number part of the output times 10
        return (truncated / 10.0).toString() + suffix
    }
    
    fun getScreenWidth(context: Context): Int {
        val displayMetrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }
}
