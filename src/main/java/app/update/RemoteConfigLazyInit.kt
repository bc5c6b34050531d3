package app.update

import com.google.android.gms.tasks.Tasks
import i7.z_2
import qd.e_2
import t6.d_2

/**
 * Builds the remote config instance on first use with hourly fetch settings.
 */
object RemoteConfigLazyInit: Function0<e_2> {
    override operator fun invoke(): e_2 {
        val instance = z_2.D()
        val settings = z_2.I(HourlyFetchSettings)
        // apply the fetch settings on the config's executor
        Tasks.call(instance.b, d_2(5, instance, settings))
        return instance
    }
}
