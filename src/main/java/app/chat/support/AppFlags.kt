/*
 * @JvmField makes the flag a plain static field that Java reads and writes directly.
 */
package app.chat.support

/**
 * App-wide switches. forceLogout lets a sign-out the server refuses with 400 still count as done;
 * it is off unless the app turns it on.
 */
object AppFlags {
    @JvmField var forceLogout = false
}
