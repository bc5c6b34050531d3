/*
 * The initializer for RemoteConfigService's lazy instance. It takes the default remote-config
 * instance, starts applying the one-hour fetch settings and returns without waiting for them to
 * take effect.
 */
package app.update

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

object RemoteConfigLazyInit: Function0<FirebaseRemoteConfig> {
    override operator fun invoke(): FirebaseRemoteConfig {
        val instance = Firebase.remoteConfig
        val settings = remoteConfigSettings(HourlyFetchSettings)
        // apply the fetch settings on the config's executor
        instance.setConfigSettingsAsync(settings)
        return instance
    }
}
