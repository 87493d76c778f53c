/*
 * Lists the supported stream resolutions. Each has a display label and an index that sizeFor turns
 * into pixel dimensions.
 */
package app.stream.model

import android.util.Size

enum class Resolution(val label: String, val index: Int) {
    R_1080P("1080p  (1920 x 1080)", index = 1),
    R_720P("720p  (1280 x 720)", index = 2),
    R_480P("480p  (854 x 480)", index = 3),
    R_360P("360p  (640 x 360)", index = 4),
    R_240P("240p  (426 x 240)", index = 5);

    /**
     * Computed on each access from the index; R_480P has index 3, so it gives 854 x 480.
     */
    val size: Size get() = sizeFor(index)

    companion object {
        /** The resolution with this index; a null or unknown one gives R_720P, as sizeFor does. */
        fun fromId(id: Int?): Resolution = values().firstOrNull { it.index == id } ?: R_720P

        // Any index outside 1 to 5, or null, gives 1280 x 720.
        fun sizeFor(index: Int?): Size = when (index) {
            1 -> Size(1920, 1080)
            2 -> Size(1280, 720)
            3 -> Size(854, 480)
            4 -> Size(640, 360)
            5 -> Size(426, 240)
            else -> Size(1280, 720)
        }
    }
}
