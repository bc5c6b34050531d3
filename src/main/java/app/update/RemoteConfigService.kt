package app.update

import android.content.Context
import app.caller.MainActivityToggleListener
import com.google.android.gms.tasks.Tasks
import com.im.contactapp.data.models.BackUpBannerAdsModel
import com.im.contactapp.data.models.FirebaseReadWriteAccessModel
import i7.z_2
import qd.e_2
import t6.d_2

object RemoteConfigService {

    /**
     * The hourly settings apply only to this lazy instance, and only once it is first read.
     */
    private val remoteConfigLazy: e_2 by lazy(RemoteConfigLazyInit)

    var backUpBannerAds: BackUpBannerAdsModel? = null

    val defaultBannerAds: BackUpBannerAdsModel = BackUpBannerAdsModel(
        "Share your experience with us to improve our service",
        "FEEDBACK",
        null,
        "feedback@mail.example",
        true
    )

    var shouldForceUpdate: Boolean = false

    /**
     * Reading this property triggers the lazy setup.
     */
    val remoteConfig: e_2
        get() = remoteConfigLazy

    fun fetchValues(
        context: Context,
        onForceUpdate: MainActivityToggleListener? = null,
        onFirebaseAccess: ((FirebaseReadWriteAccessModel) -> Unit)? = null
    ){
        val config = z_2.D()
        // fetchValues uses the six-hour interval, unlike the hourly one in the lazy instance.
        val settings = z_2.I(SixHourFetchSettings)
        // apply the fetch settings on the config's executor
        Tasks.call(config.b, d_2(5, config, settings))
        // Fetching does not wait for the settings task; the two are only queued in order on the
        // config's executor.
        val resultingTask = config.a()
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
