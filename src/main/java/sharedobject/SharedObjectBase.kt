package sharedobject

import app.streaming.rtmp.header.AmfConstants
import app.streaming.rtmp.message.AmfHeader
import app.streaming.rtmp.message.AmfValue
import java.io.InputStream

/**
 * Base class for shared object.
 */
abstract class SharedObjectBase : AmfValue(AmfHeader(AmfConstants.TYPE_0, 2)) {

    /**
     * Every member here throws NotImplementedError when called, so reading, serializing or
     * measuring a shared object fails until a subclass overrides it.
     */
    override fun read(input: InputStream) {
        TODO("Not yet implemented")
    }

    override fun getData(): ByteArray {
        TODO("Not yet implemented")
    }

    override fun getLength(): Int {
        TODO("Not yet implemented")
    }


}
