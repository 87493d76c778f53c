package core.model

import android.os.Bundle

/**
 * A received push message's payload, as handed to the in-app module.
 */
class MessageData(val payload: Bundle)
