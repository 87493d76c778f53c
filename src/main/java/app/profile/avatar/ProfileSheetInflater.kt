/*
 * Inflates the profile sheet layout whenever it is invoked. Passing the parent with attachToRoot
 * false gives the correct layout params but returns the view unattached.
 */
package app.profile.avatar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseActivity
import com.belsanix.locostudio.R

class ProfileSheetInflater(private val context: BaseActivity, private val parent: ViewGroup) : () -> View {
    override fun invoke(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_profile_sheet, parent, false)
    }
}
