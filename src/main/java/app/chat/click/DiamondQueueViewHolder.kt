/*
 * Holds a diamond queue row's view and the StickerCallback it reports through.
 */
package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.stream.callback.StickerCallback

class DiamondQueueViewHolder(view: View, @JvmField val callback: StickerCallback) :
    RecyclerView.ViewHolder(view) {

    companion object{
        /**
         * Lives in the companion object, so one set is shared by every holder of this class and
         * its entries outlive any single row.
         */
        val displayedStickers: HashSet<String> = HashSet()
    }
}
