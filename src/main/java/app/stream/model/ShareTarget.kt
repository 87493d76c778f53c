/*
 * Share destinations a user can pick, including NONE for no target.
 */
package app.stream.model

enum class ShareTarget {
    WHATS_APP,
    PHONE,
    NONE
}
