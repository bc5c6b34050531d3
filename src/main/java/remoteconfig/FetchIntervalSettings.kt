package remoteconfig

import qd.j_2

// Six-hour interval applied to the Remote Config settings builder.
internal val fetchSettings: (j_2.a_2) -> Unit = { configSettings ->
    val sixHours: Long = 6 * 60 * 60
    configSettings.a(sixHours)
}
