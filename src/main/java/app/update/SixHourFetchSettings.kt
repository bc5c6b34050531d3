/*
 * A remote-config settings block that sets the minimum fetch interval to 21600 seconds (six
 * hours); fetchValues uses it.
 */
package app.update

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object SixHourFetchSettings: (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override operator fun invoke(settings: FirebaseRemoteConfigSettings.Builder){
        settings.setMinimumFetchIntervalInSeconds(21600L)
    }
}
