/*
 * Hosts one PhoneLinkFragment, created at step START_INDEX + 2, which is 2. System back, toolbar
 * home and the custom back button are all routed through onBackPressed. At step 2, back finishes
 * the activity. At any other step, back cancels the fragment's job and shows the previous step.
 */
package com.belsanix.locostudio.ui.onboarding

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import app.onboarding.ui.HiltComponentActivity
import app.onboarding.ui.PhoneLinkBackClickListener
import app.onboarding.ui.PhoneLinkFragment
import com.belsanix.locostudio.R

class PhoneLinkActivity: HiltComponentActivity() {

    companion object {
        const val START_INDEX = 0
    }

    private var verificationFragment: PhoneLinkFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_phone_link
    }

    override fun getFragmentContainerId(): Int? {
        return R.id.phone_verification_container
    }

    /**
     * super.onBackPressed is never called, so back has no effect when the fragment is null.
     */
    override fun onBackPressed() {
        verificationFragment?.let {
            if (it.step == 2) {
                it.activity?.finish()
            } else {
                // The job is cancelled before stepping back, so work from the current step does
                // not finish after the earlier step is shown.
                it.job.cancel()
                it.showPreviousStep()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Step 2 is the value onBackPressed treats as the first step, where back exits.
        verificationFragment = PhoneLinkFragment.newInstance(START_INDEX + 2)
        findViewById<ImageView>(R.id.backButton)?.setOnClickListener(
            PhoneLinkBackClickListener(this)
        )
        showFragment(verificationFragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home goes through the same step logic, and super's result is still returned.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
