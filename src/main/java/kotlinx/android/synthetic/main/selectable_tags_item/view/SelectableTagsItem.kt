package kotlinx.android.synthetic.main.selectable_tags_item.view

import android.view.View
import android.widget.TextView
import com.belsanix.locostudio.R

// The view of layout selectable_tags_item that TagsAdapter reads, written by hand for the synthetic plugin.

val View.selectableTag: TextView get() = findViewById(R.id.selectableTag)
