/*
 * Base for RTMP message bodies: a subclass parses itself from a stream, gives its bytes, and
 * reports its length and type.
 */
package app.streaming.rtmp.message

import java.io.InputStream

/**
 * An RTMP message body with its chunk header; subclasses read it from and write it to the wire.
 */
abstract class AmfValue(val header: AmfHeader) {
    abstract fun read(input: InputStream)
    abstract fun getData(): ByteArray
    abstract fun getLength(): Int
    abstract fun getType(): AmfType
}
