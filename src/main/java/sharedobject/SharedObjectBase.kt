package sharedobject

import app.streaming.rtmp.header.AmfConstants
import app.streaming.rtmp.message.AmfHeader
import app.streaming.rtmp.message.AmfValue
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream

/**
 * Base class for shared object.
 */
abstract class SharedObjectBase : AmfValue(AmfHeader(AmfConstants.TYPE_0, 2)) {

    /** The shared object's name, its version and whether the server keeps it. */
    var name: String = ""
    var version: Int = 0
    var persistent: Boolean = false

    /** Each event: its type and its raw data. */
    val events: MutableList<Pair<Int, ByteArray>> = mutableListOf()

    /**
     * Reads the message body: the name (u16 length + UTF-8), version (u32), flags (u32, 2 =
     * persistent), four reserved bytes, then events as type (u8), length (u32) and data.
     */
    override fun read(input: InputStream) {
        val data = DataInputStream(input)
        name = data.readUTF()
        version = data.readInt()
        persistent = data.readInt() == 2
        data.readInt()
        events.clear()
        while (true) {
            val type = data.read()
            if (type < 0) break
            val bytes = readEvent(data, data.readInt())
            events.add(type to bytes)
        }
    }

    override fun getData(): ByteArray {
        val out = ByteArrayOutputStream()
        DataOutputStream(out).apply {
            writeUTF(name)
            writeInt(version)
            writeInt(if (persistent) 2 else 0)
            writeInt(0)
            for ((type, bytes) in events) {
                writeByte(type)
                writeInt(bytes.size)
                write(bytes)
            }
            flush()
        }
        return out.toByteArray()
    }

    override fun getLength(): Int {
        return getData().size
    }

    private fun readEvent(data: DataInputStream, length: Int): ByteArray {
        if (length < 0) throw IOException("Invalid event length: $length")
        val out = ByteArrayOutputStream()
        val buf = ByteArray(minOf(length, 8192))
        var left = length
        while (left > 0) {
            val n = data.read(buf, 0, minOf(left, buf.size))
            if (n < 0) throw EOFException()
            out.write(buf, 0, n)
            left -= n
        }
        return out.toByteArray()
    }
}
