/*
 * Implements AppsFlyer's conversion listener so the SDK can deliver attribution and conversion
 * callbacks; each handler only iterates the received map or builds a message string from the
 * error.
 */
package app.di

import com.appsflyer.AppsFlyerConversionListener

class AppsFlyerListener: AppsFlyerConversionListener {
  override fun onAppOpenAttribution(attributionData: MutableMap<String, String>) {
    attributionData.forEach {
      val key = it.key
      val value = it.value
    }
  }

  override fun onAttributionFailure(error: String?) {
    "[AttributionFailure] $error"
  }

  override fun onConversionDataFail(error: String?) {
    "[ConversionDataFail] $error"
  }

  override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>) {
    conversionData.forEach {
      "[ConversionData] ${it.key} -> ${it.value}"
    }
  }
}
