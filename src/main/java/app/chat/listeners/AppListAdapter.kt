/*
 * Shows AppData items as RecyclerView rows, each with an icon, a name and a selected marker. The
 * adapter keeps the caller's mutable list itself rather than a copy, so the caller's changes
 * appear after a notify call. Each row's tap goes to an AppItemClickListener built from the
 * adapter, the holder, the callback and that row's item. clearSelection unselects every item,
 * calls the callback's onLogout and then redraws the whole list.
 */
package app.chat.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.support.toggleVisibility
import app.stream.callback.UserCallback
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.util.AppData

open class AppListAdapter(
    @JvmField val appDataList: MutableList<AppData>,
    private val appClickListener: UserCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.app_list_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return appDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AppViewHolder) {
            // The item is read at holder.layoutPosition, not at the position argument.
            val appData = appDataList[holder.layoutPosition]
            holder.itemView.apply {
                findViewById<ImageView>(R.id.appIcon)?.setImageDrawable(appData.icon)
                findViewById<TextView>(R.id.appName)?.text = appData.name
                findViewById<ImageView>(R.id.selected)?.toggleVisibility(appData.isSelected)
                // A new listener is set on every bind, so a recycled row never keeps the previous
                // item's listener.
                setOnClickListener(
                    AppItemClickListener(
                        this@AppListAdapter,
                        holder,
                        appClickListener,
                        appData
                    )
                )
            }
        }
    }

    fun clearSelection() {
        for (app in appDataList) {
            app.isSelected = false
        }
        appClickListener.onLogout()
        // All items may have changed, so every row is redrawn and each selected marker is hidden.
        notifyDataSetChanged()
    }
}
