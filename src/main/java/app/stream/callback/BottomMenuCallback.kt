/*
 * Notifies a listener which bottom menu item the user selected.
 */
package app.stream.callback

import com.belsanix.locostudio.data.core.BottomMenuItem

interface BottomMenuCallback {
    fun onMenuItemSelected(menuItem: BottomMenuItem)
}
