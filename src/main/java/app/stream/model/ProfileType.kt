/*
 * Profile types by integer code; PROFILE, code 10, is the only one.
 */
package app.stream.model

enum class ProfileType(val code: Int) {
    PROFILE(10);
}
