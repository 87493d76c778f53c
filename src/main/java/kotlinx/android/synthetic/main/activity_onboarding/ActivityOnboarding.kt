/*
 * Extension properties on any Activity, each running findViewById again on every read, so nothing
 * is cached. A read before setContentView, or on an activity showing another layout, throws,
 * because the null result can't be returned as non-null. The declared type fixes the cast, so the
 * view in the layout must be of that class.
 */
package kotlinx.android.synthetic.main.activity_onboarding

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.belsanix.locostudio.R
import com.google.android.material.textfield.TextInputEditText

// The views of layout activity_onboarding that OnBoardingActivity reads, written by hand for the synthetic plugin.

val Activity.step_1: ImageView get() = findViewById(R.id.step_1)
/**
 * Each step marker is a separate lookup, so reading all four means four searches of the view tree.
 */
val Activity.step_2: ImageView get() = findViewById(R.id.step_2)
val Activity.step_3: ImageView get() = findViewById(R.id.step_3)
val Activity.step_4: ImageView get() = findViewById(R.id.step_4)
/**
 * The WhatsApp row, with its connected mark and its label.
 */
val Activity.whatsappLayout: LinearLayout get() = findViewById(R.id.whatsappLayout)
val Activity.whatsappConnectedIndicator: ImageView get() = findViewById(R.id.whatsappConnectedIndicator)
val Activity.whatsappText: TextView get() = findViewById(R.id.whatsappText)
/**
 * The phone row, laid out like the WhatsApp row: a container, a connected mark and a label.
 */
val Activity.otpLayout: LinearLayout get() = findViewById(R.id.otpLayout)
val Activity.phoneConnectedIndicator: ImageView get() = findViewById(R.id.phoneConnectedIndicator)
val Activity.phoneText: TextView get() = findViewById(R.id.phoneText)
val Activity.continue_link_button: TextView get() = findViewById(R.id.continue_link_button)
/**
 * The avatar and username group: the image, the change button, the name field, and a button named
 * for updating both.
 */
val Activity.avatar: ImageView get() = findViewById(R.id.avatar)
val Activity.change_avatar_button: TextView get() = findViewById(R.id.change_avatar_button)
val Activity.username_edit: TextInputEditText get() = findViewById(R.id.username_edit)
val Activity.update_avatar_username_button: Button get() = findViewById(R.id.update_avatar_username_button)
/**
 * A RadioGroup, so only one gender option can be checked at a time.
 */
val Activity.gender_layout: RadioGroup get() = findViewById(R.id.gender_layout)
val Activity.birthdate_text: TextView get() = findViewById(R.id.birthdate_text)
val Activity.add_birthdate_button: Button get() = findViewById(R.id.add_birthdate_button)
/**
 * The referral group: a code field plus add and skip buttons.
 */
val Activity.referral_code: TextInputEditText get() = findViewById(R.id.referral_code)
val Activity.add_referral_button: TextView get() = findViewById(R.id.add_referral_button)
val Activity.skip_referral_button: TextView get() = findViewById(R.id.skip_referral_button)
/**
 * Three question containers, each one a LinearLayout.
 */
val Activity.question_1: LinearLayout get() = findViewById(R.id.question_1)
val Activity.question_2: LinearLayout get() = findViewById(R.id.question_2)
val Activity.question_3: LinearLayout get() = findViewById(R.id.question_3)
