package sharedobject

import app.streaming.rtmp.message.AmfType

/**
 * AMF 0 shared object implementation.
 *
 */
class Amf0SharedObject
/**
 * Create AMF 0 shared object.
 */
    : SharedObjectBase() {

    // Tags this object as the AMF 0 variant of a shared object.
    override fun getType(): AmfType {
        return AmfType.SHARED_OBJECT_AMF0
    }
}
