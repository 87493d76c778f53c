/*
 * Fills the intro pages from a fixed list of IntroItem, giving each page an image, a title image
 * and a description text.
 */
package app.chat.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.click.IntroViewHolder
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.login.IntroItem

class IntroAdapter(
    private val introImageIdList: List<IntroItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The position is used as the view type, so each page has its own type and RecyclerView only
     * reuses a page's view for that same page.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return IntroViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.intro_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This is an unchecked cast, so any other holder type would throw here. onCreateViewHolder
        // only creates IntroViewHolder.
        val introHolder = holder as IntroViewHolder
        val introItem = introImageIdList[position]
        introHolder.itemView.apply {
            findViewById<ImageView>(R.id.image)?.setImageResource(introItem.imageRes)
            findViewById<ImageView>(R.id.image_title)?.setImageResource(introItem.imageTitleRes)
            // Unlike the two images, the description has no safe call, so a layout without
            // R.id.description fails here instead of being skipped.
            findViewById<TextView>(R.id.description).text = introItem.imageDescription
        }
    }

    override fun getItemCount(): Int {
        return introImageIdList.size
    }
}
