package sharedobject

import app.streaming.rtmp.message.AmfType

/**
 * AMF 3 shared object implementation.
 *
 */
class Amf3SharedObject
/**
 * Create AMF 3 shared object.
 */
    : SharedObjectBase() {

    // Tags this object as the AMF 3 variant of a shared object.
    override fun getType(): AmfType {
        return AmfType.SHARED_OBJECT_AMF3
    }
}
