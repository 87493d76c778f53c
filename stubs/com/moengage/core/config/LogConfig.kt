package com.moengage.core.config

/**
 * Stand-in for MoEngage's log set-up (not served): the highest level logged, and whether a
 * release build logs at all.
 */
class LogConfig(val level: Int, val isEnabledForReleaseBuild: Boolean)
