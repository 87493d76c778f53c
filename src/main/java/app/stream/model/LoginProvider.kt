/*
 * Login providers, each identified by a fixed integer code.
 */
package app.stream.model

enum class LoginProvider(val code: Int) {
    GOOGLE(10),
    FB(20),
    TRUECALLER(50),
    OTP_LESS(60),
    PHONE(70)
}
