/*
 * Shows a FragmentInjectable in gamesmanFragmentContainer on every onCreate, including when the
 * activity is recreated with saved state.
 */
package com.belsanix.locostudio.ui.stream

import android.os.Bundle
import app.stream.handlers.FragmentInjectable
import app.stream.handlers.ScopedActivityBase
import com.belsanix.locostudio.R

class ContinueStreamActivity : ScopedActivityBase() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_continue_stream
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(FragmentInjectable(), R.id.gamesmanFragmentContainer)
    }
}
