package app.update

import qd.j_2

/**
 * 21600 seconds is six hours between fetches.
 */
object SixHourFetchSettings: (j_2.a_2) -> Unit {
    override operator fun invoke(settings: j_2.a_2){
        settings.a(21600L)
    }
}
