/*
 * Stores the chosen spinner position on the activity as selectedGameIndex. When nothing is
 * selected, the previous index is kept.
 */
package app.stream.defaults

import android.view.View
import android.widget.AdapterView

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity

class FirstSpinnerListener(val activity: StreamDefaultsActivity): AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) { }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.selectedGameIndex = position
    }
}
