/*
 * Sealed root type whose subclasses must sit in its package and module.
 */
package com.belsanix.locostudio.data.stream

sealed class OverlayType
