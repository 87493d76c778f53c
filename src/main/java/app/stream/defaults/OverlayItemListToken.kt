/*
 * A Gson type token that keeps the List<OverlayItem> generic type for deserializing JSON.
 */
package app.stream.defaults

import com.google.gson.reflect.TypeToken
import com.belsanix.locostudio.data.stream.OverlayItem

class OverlayItemListToken: TypeToken<List<OverlayItem>>()
