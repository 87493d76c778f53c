/*
 * Validates the username field on each edit and, for a changed name of acceptable length,
 * schedules a delayed task through the activity's timer, so rapid typing schedules only the last
 * one. It shares currentUsername and timer with OnBoardingActivity.
 */
package app.onboarding.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import com.google.android.material.textfield.TextInputLayout
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity
import app.chat.support.SessionManager
import java.util.Timer

class UsernameWatcher(private val activity: OnBoardingActivity) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        val username = editable.toString()
        // Cancelling first drops any task scheduled by an earlier edit, even when this edit turns
        // out too short or unchanged.
        activity.timer.cancel()

        activity.currentUsername = username

        // Trim leading and trailing characters <= ' '
        var start = 0
        var end = username.length - 1
        var startFound = false

        // The loop first moves start past leading characters up to ' ', then moves end back past
        // trailing ones; for "  abcd " start ends at 2 and end at 5, giving "abcd".
        while (start <= end) {
            val startChecker = if (startFound) end else start
            val isWhitespace = username[startChecker] <= ' '
            if (!startFound) {
                if (!isWhitespace) {
                    startFound = true
                } else
                    start++
            } else {
                if (isWhitespace)
                    end--
                else
                    break
            }
        }

        // For empty or all-whitespace input, start ends one past end, so the result is empty.
        val usernameTrimmed = username.subSequence(start, end + 1).toString()

        if (usernameTrimmed.length < 4) {
            activity.findViewById<TextInputLayout>(R.id.username_layout)
                ?.error = "Minimum characters are 4"
            activity.findViewById<Button>(R.id.update_avatar_username_button)?.isEnabled = false
            activity.findViewById<Button>(R.id.update_avatar_username_button)
                ?.setBackgroundResource(R.drawable.disabled_btn_bg)
        } else {
            activity.findViewById<TextInputLayout>(R.id.username_layout)
                ?.error = null
            // The length check uses the trimmed text, but this comparison and the scheduled task
            // use the raw username; a match with the session user's name is accepted at once,
            // without scheduling the task.
            if (SessionManager.getUser()?.username == username) {
                activity.findViewById<Button>(R.id.update_avatar_username_button)?.isEnabled = true
                activity.findViewById<Button>(R.id.update_avatar_username_button)
                    ?.setBackgroundResource(R.drawable.primary_button_bg)
                activity.findViewById<TextInputLayout>(R.id.username_layout)
                    ?.setEndIconDrawable(R.drawable.green_check)
            } else {
                // A cancelled Timer cannot schedule again, so a fresh one is needed.
                activity.timer = Timer()
                // Runs UsernameUpdateTask 500 ms later unless another edit cancels the timer first.
                activity.timer.schedule(activity.UsernameUpdateTask(username), 500)
            }
        }

    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
