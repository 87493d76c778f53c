/*
 * Marker interface; PagedResponse accepts only item types that implement it.
 */
package com.belsanix.locostudio.data.core

interface PageItem
