/*
 * A callback interface that reports a newly selected position as an integer index.
 */
package app.stream.defaults

interface PositionCallback {
    fun onPositionChanged(selectedPosition: Int)
}
