/*
 * Gson-mapped onboarding flags. Every parameter has a default, so Kotlin emits a no-arg
 * constructor and Gson keeps true for any key that is absent.
 */
package app.chat.support

import com.google.gson.annotations.SerializedName

data class OnBoardingConfig(
    @field:SerializedName("whatsapp_enabled") val whatsappEnabled: Boolean = true,
    @field:SerializedName("truecaller_enabled") val trueCallerEnabled: Boolean = true,
    @field:SerializedName("otop_enabled") val otpEnabled: Boolean = true
)
