/*
 * Shows AvatarInfo pictures in a RecyclerView and sends taps to an AvatarClickListener. Each
 * holder is built with that listener. Each bind loads the item's picture into the avatar ImageView
 * and gives it an AvatarItemClickListener for that holder and item.
 */
package app.chat.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.chat.click.AvatarClickListener as AvatarItemClickListener
import app.chat.click.AvatarViewHolder
import app.chat.support.loadImage
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.user.AvatarInfo
import java.util.ArrayList

class AvatarListAdapter(
    private val list: ArrayList<AvatarInfo>,
    private val clickListener: AvatarClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The owner of the list implements this, and onAvatarClick receives the AvatarInfo of the
     * tapped row.
     */
    interface AvatarClickListener {
        fun onAvatarClick(avatarInfo: AvatarInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AvatarViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_avatar, parent, false),
            clickListener
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AvatarViewHolder) {
            val avatarInfo = list[holder.layoutPosition]
            holder.itemView.apply {
                findViewById<ImageView>(R.id.avatar)?.loadImage(avatarInfo.avatar)
                // The click listener goes on the avatar ImageView rather than on the whole row,
                // and it is replaced on every bind.
                findViewById<ImageView>(R.id.avatar)
                    ?.setOnClickListener(AvatarItemClickListener(holder, avatarInfo))
            }
        }
    }

}
