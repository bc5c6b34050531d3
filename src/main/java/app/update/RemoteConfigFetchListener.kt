/*
 * Handles the outcome of a remote-config fetchAndActivate task on an IO coroutine. It reads the
 * force-update flag, the caller-alert flag, and the access and backup banner JSON. It stores the
 * flag and the banner on RemoteConfigService and hands each value to its optional callback. When
 * the task failed, or something inside the try throws, the access and banner callbacks get
 * defaults instead: FirebaseReadWriteAccessModel() and service.defaultBannerAds.
 */
package app.update

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.im.contactapp.data.models.BackUpBannerAdsModel
import com.im.contactapp.data.models.FirebaseReadWriteAccessModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.DebugLog

class RemoteConfigFetchListener(
    private val remoteConfig: FirebaseRemoteConfig,
    private val onForceUpdate: ((Boolean) -> Unit)? = null,
    private val onCallerAlert: ((Boolean) -> Unit)? = null,
    private val onFirebaseAccess: ((FirebaseReadWriteAccessModel) -> Unit)? = null,
    private val service: RemoteConfigService,
    private val onBannerAds: ((BackUpBannerAdsModel) -> Unit)? = null
): OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        DebugLog.log(
            RemoteConfigService::class.java,
            "addOnCompleteListener ${
                task.isSuccessful
            }"
        )
        // GlobalScope ties this work to no lifecycle, so the callbacks can run after the caller is
        // gone. Every callback except onBannerAds runs on an IO thread.
        GlobalScope.launch(Dispatchers.IO) {
            if (task.isSuccessful) {
                // This value is only logged: it is true when this call activated new values, but
                // the reads below happen either way.
                val updated = task.result
                DebugLog.log(
                    RemoteConfigService::class.java,
                    "Config params updated: $updated"
                )
                // This read sits outside the try, so a throw here ends the coroutine before any
                // callback runs.
                val shouldForceUpdate = remoteConfig.getBoolean("SHOULD_FORCE_UPDATE")
                RemoteConfigService.shouldForceUpdate = shouldForceUpdate
                onForceUpdate?.invoke(shouldForceUpdate)
                try {
                    var shouldShowSmallCallerAlert = remoteConfig.getBoolean("SHOULD_SHOW_SMALL_CALLER_ALERT")
                    onCallerAlert?.invoke(shouldShowSmallCallerAlert)
                    if (onFirebaseAccess != null){
                        // a missing value throws and falls back to the defaults below
                        val firebaseDataAccess: FirebaseReadWriteAccessModel = Gson().fromJson(
                            remoteConfig.getString("FIREBASE_READ_WRITE_ACCESS"),
                            FirebaseReadWriteAccessModel::class.java
                        )
                        onFirebaseAccess.invoke(firebaseDataAccess)
                    }
                    // Gson returns null for an empty string. That null is stored as-is and is
                    // replaced by defaultBannerAds only in the callback below.
                    val backUpBannerAdsModel = Gson().fromJson(
                        remoteConfig.getString("BACKUP_BANNER_ADS"),
                        BackUpBannerAdsModel::class.java
                    )
                    RemoteConfigService.backUpBannerAds = backUpBannerAdsModel
                    withContext(Dispatchers.Main){
                        onBannerAds?.invoke(RemoteConfigService.backUpBannerAds ?: service.defaultBannerAds)
                    }
                } catch (e: Exception){
                    DebugLog.log(
                        RemoteConfigService::class.java,
                        "firebaseDataAccess exeption = ${e.message}"
                    )
                    // Reached when any read or callback in the try throws. If the banner parse
                    // failed, the access callback has already run, and here it runs a second time
                    // with defaults.
                    onFirebaseAccess?.invoke(FirebaseReadWriteAccessModel())
                    RemoteConfigService.backUpBannerAds = service.defaultBannerAds
                    withContext(Dispatchers.Main){
                        onBannerAds?.invoke(service.defaultBannerAds)
                    }
                }
            } else {
                // RemoteConfigService.shouldForceUpdate keeps its earlier value here; only the
                // callback receives false.
                onFirebaseAccess?.invoke(FirebaseReadWriteAccessModel())
                onForceUpdate?.invoke(false)
                RemoteConfigService.backUpBannerAds = service.defaultBannerAds
                withContext(Dispatchers.Main){
                    onBannerAds?.invoke(service.defaultBannerAds)
                }
            }
        }
    }
}
