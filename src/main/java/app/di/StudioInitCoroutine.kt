/*
 * Initializes Firebase for the given StudioApp, then calls its setRemoteConfig, provideAmplitude
 * and provideZSdk in that order.
 */
package app.di

import com.google.firebase.FirebaseApp
import com.belsanix.locostudio.StudioApp

class StudioInitCoroutine(private val app: StudioApp) {
  fun invokeSuspend() {
    FirebaseApp.initializeApp(app)

    app.setRemoteConfig()

    app.provideAmplitude()

    app.provideZSdk()
  }

}
