package remoteconfig

import com.google.android.gms.tasks.Tasks
import i7.z_2
import qd.e_2
import qd.j_2

// Lazily creates the Remote Config instance and applies the fetch-interval settings.
internal val remoteConfig: Lazy<e_2> = lazy {
    val instance = z_2.D()
    val request: j_2 = z_2.I(fetchSettings)
    val doFetch = t6.d_2(5, instance, request)
    // The fetch runs on instance.b's executor. The instance is returned without waiting for the
    // fetch.
    Tasks.call(instance.b, doFetch)
    instance
}
