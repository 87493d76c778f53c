/*
 * Names the full Banner type so Gson can deserialize JSON into it.
 */
package app.stream.handlers

import com.google.gson.reflect.TypeToken
import com.belsanix.locostudio.data.util.Banner

class BannerTypeToken : TypeToken<Banner>()
