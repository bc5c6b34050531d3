package app.update

import qd.j_2

/**
 * 3600 seconds is one hour between fetches.
 */
object HourlyFetchSettings: (j_2.a_2) -> Unit {
    override operator fun invoke(settings: j_2.a_2){
        settings.a(3600L)
    }
}
