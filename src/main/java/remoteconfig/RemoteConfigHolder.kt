package remoteconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.im.ads.database.entities.CustomAdsData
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

/** The remote config reads that have no screen of their own. */
object RemoteConfigHolder {
    /** Fetches the config and hands the `custom_ads` list (or the built-in defaults) to [onResult]. */
    @Suppress("UNCHECKED_CAST")
    fun fetchCustomAds(onResult: (List<CustomAdsData>) -> Unit) {
        (remoteConfig.value.fetchAndActivate() as Task<Any?>)
            .addOnCompleteListener(RemoteConfigFetchListener(0) { ads -> onResult(ads as List<CustomAdsData>) })
    }
}
