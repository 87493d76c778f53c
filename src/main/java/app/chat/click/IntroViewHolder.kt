/*
 * Sizes the intro image once, when the holder is created, instead of on every bind.
 */
package app.chat.click

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.locostudio.R

class IntroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        // Full screen width, height scaled to the image's aspect ratio
        val parms =
            itemView.findViewById<ImageView>(R.id.image).layoutParams as ConstraintLayout.LayoutParams
        // Resources.getSystem() reports the whole default display, so this is the screen width
        // rather than the parent's or the window's width.
        val width = Resources.getSystem().displayMetrics.widthPixels
        parms.width = width
        // For example, a width of 1080 px gives 1080 × 1.0222223 ≈ 1104.00008, which toInt
        // truncates to 1104 px.
        parms.height = (width * 1.0222223f).toInt()
        // Assigning layoutParams again makes the view request a new layout; changing the fields
        // alone would not.
        itemView.findViewById<ImageView>(R.id.image).layoutParams = parms
    }

}
