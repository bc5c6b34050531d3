package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

// Six-hour interval applied to the Remote Config settings builder.
internal val fetchSettings: (FirebaseRemoteConfigSettings.Builder) -> Unit = { configSettings ->
    val sixHours: Long = 6 * 60 * 60
    configSettings.setMinimumFetchIntervalInSeconds(sixHours)
}
