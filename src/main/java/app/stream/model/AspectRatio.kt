/*
 * Aspect ratios given as width and height parts; RECTANGLE is 16:9.
 */
package app.stream.model

enum class AspectRatio(val width: Int, val height: Int) {
    SQUARE(1, 1),
    RECTANGLE(16, 9),
}
