/*
 * When invoked, inflates the stream defaults sheet layout against parent without attaching it, and
 * returns the new view.
 */
package app.stream.defaults

import android.view.LayoutInflater
import android.view.ViewGroup

import app.base.BaseActivity
import com.belsanix.locostudio.R

class StreamDefaultsSheetInflater(val host: BaseActivity, val parent: ViewGroup): () -> Any {
    override fun invoke(): Any = LayoutInflater.from(host).inflate(R.layout.layout_stream_defaults_sheet, parent, false)
}
