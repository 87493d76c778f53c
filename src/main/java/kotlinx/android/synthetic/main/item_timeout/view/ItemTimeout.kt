package kotlinx.android.synthetic.main.item_timeout.view

import android.view.View
import android.widget.TextView
import com.belsanix.locostudio.R

// The view of layout item_timeout that TimeoutAdapter reads, written by hand for the synthetic plugin.

val View.tvTimeLabel: TextView get() = findViewById(R.id.tvTimeLabel)
