/*
 * Backs a dynamic proxy of a preferences interface. Each call to an interface method returns a new
 * preference wrapper, chosen by the method's declared return type and bound to the key from its
 * PreferenceKey annotation. JSON-backed wrappers also receive the return type's generic argument,
 * so Gson knows what type to read and write.
 */
package app.chat.support

import android.content.SharedPreferences
import app.prefs.JsonPref
import app.prefs.PreferenceKey
import app.prefs.StringPref
import app.prefs.BooleanPref
import app.prefs.FloatPref
import app.prefs.IntPref
import app.prefs.KeyedPrefs
import app.prefs.LongPref
import com.google.gson.Gson
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

internal class PreferenceHandler(
    private val gson: Gson,
    private val preferences: SharedPreferences
) : InvocationHandler {

    override fun invoke(proxy: Any?, method: Method?, args: Array<Any>?): Any? {
        // Without the annotation the key is null, and the wrapper is still built.
        val key = method?.getAnnotation(PreferenceKey::class.java)?.value
        val returnType = method?.returnType
        // Matching is by exact class, so a method declared as returning CustomPreferenceEntry
        // takes that branch rather than the JsonPref one; any unmatched return type yields null.
        return when (returnType) {
            StringPref::class.java -> return StringPref(preferences, key)
            FloatPref::class.java -> return FloatPref(preferences, key)
            KeyedPrefs::class.java -> return KeyedPrefs(preferences, key)
            IntPref::class.java -> return IntPref(preferences, key)
            LongPref::class.java -> return LongPref(preferences, key)
            BooleanPref::class.java -> return BooleanPref(preferences, key)
            JsonPref::class.java -> {
                // For a method returning JsonPref<User>, pType is User; a raw JsonPref return type
                // throws.
                val pType = if (method?.genericReturnType is ParameterizedType) {
                    (method.genericReturnType as ParameterizedType).actualTypeArguments[0]
                } else {
                    throw RuntimeException("ObjectEntries must have a parameter")
                }
                JsonPref<Any>(pType, gson, preferences, key)
            }
            CustomPreferenceEntry::class.java -> {
                // The type argument must be a plain class here: a nested generic such as
                // List<String> is a ParameterizedType, and the cast fails with ClassCastException.
                val pType = if (method?.genericReturnType is ParameterizedType) {
                    (method.genericReturnType as ParameterizedType).actualTypeArguments[0] as Class<Any>
                } else {
                    throw RuntimeException("CustomObjectEntries must have a parameter")
                }
                CustomPreferenceEntry<Any>(pType, gson, preferences, key)
            }
            else -> null
        }
    }

    inner class CustomPreferenceEntry<T>(
        mType: Class<T>,
        private val mGson: Gson,
        private val mPreferences: SharedPreferences,
        private val key: String?
    ) : JsonPref<T>(mType, mGson, mPreferences, key) {

        /**
         * Stores the value as a JSON string under the key; apply updates memory at once and writes
         * to disk in the background.
         */
        override fun setValue(value: T) {
            mPreferences.edit().putString(key, mGson.toJson(value)).apply()
        }
    }
}
