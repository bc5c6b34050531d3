/*
 * A remote-config settings block that sets the minimum fetch interval to 3600 seconds (one hour).
 */
package app.update

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object HourlyFetchSettings: (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override operator fun invoke(settings: FirebaseRemoteConfigSettings.Builder){
        settings.setMinimumFetchIntervalInSeconds(3600L)
    }
}
