package com.moengage.core.model

/**
 * Stand-in for MoEngage's app status (not served): the app's own SDK core type.
 */
typealias AppStatus = sdk.core.model.AppStatus
