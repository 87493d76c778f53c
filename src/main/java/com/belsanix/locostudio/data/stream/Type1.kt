/*
 * Singleton subtype of OverlayType with no members of its own.
 */
package com.belsanix.locostudio.data.stream

object Type1 : OverlayType()
