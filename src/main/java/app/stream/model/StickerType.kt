/*
 * Sticker formats, each identified by a fixed integer code.
 */
package app.stream.model

enum class StickerType(val code: Int) {
    LOTTIE(10),
    IMAGE(20),
    GIF(30);

    companion object
}
