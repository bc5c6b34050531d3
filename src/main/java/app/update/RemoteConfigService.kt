/*
 * Holds shared remote-config state: the parsed backup banner, its fallback, and the force-update
 * flag. RemoteConfigFetchListener writes these fields after each fetch that fetchValues starts.
 */
package app.update

import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.im.contactapp.data.models.BackUpBannerAdsModel
import com.im.contactapp.data.models.FirebaseReadWriteAccessModel

object RemoteConfigService {

    /**
     * Built on the first getRemoteConfig call; fetchValues reads Firebase.remoteConfig directly
     * instead of using it.
     */
    private val remoteConfigLazy: FirebaseRemoteConfig by lazy(RemoteConfigLazyInit)

    /**
     * Null until a fetch parses a banner, and set back to null when a fetched banner JSON is
     * empty.
     */
    var backUpBannerAds: BackUpBannerAdsModel? = null

    val defaultBannerAds: BackUpBannerAdsModel = BackUpBannerAdsModel(
        "Share your experience with us to improve our service",
        "FEEDBACK",
        "",
        "feedback@mail.example",
        true
    )

    /**
     * Changed only by a successful fetch; a failed fetch leaves it as it was.
     */
    var shouldForceUpdate: Boolean = false

    /**
     * Calling this triggers the lazy setup.
     */
    fun getRemoteConfig(): FirebaseRemoteConfig = remoteConfigLazy

    fun fetchValues(
        context: Context,
        onForceUpdate: ((Boolean) -> Unit)? = null,
        onFirebaseAccess: ((FirebaseReadWriteAccessModel) -> Unit)? = null
    ){
        val config = Firebase.remoteConfig
        // Sets six hours here, against one hour in the lazy setup; both calls target the same
        // default instance.
        val settings = remoteConfigSettings(SixHourFetchSettings)
        // apply the fetch settings on the config's executor
        config.setConfigSettingsAsync(settings)
        val resultingTask = config.fetchAndActivate()
        resultingTask.addOnCompleteListener(
            RemoteConfigFetchListener(
                config,
                onForceUpdate,
                null,
                onFirebaseAccess,
                this
            )
        )
    }
}
