package remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

// Lazily creates the Remote Config instance and applies the fetch-interval settings.
internal val remoteConfig: Lazy<FirebaseRemoteConfig> = lazy {
    val instance = Firebase.remoteConfig
    val request: FirebaseRemoteConfigSettings = remoteConfigSettings(fetchSettings)
    // The settings are applied on the instance's executor. The instance is returned without
    // waiting for them.
    instance.setConfigSettingsAsync(request)
    instance
}
