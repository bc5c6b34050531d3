package app.network

/** Names for the network type codes returned by app.calls.getNetworkType. */
object ConnectivityUtils {
    fun networkTypeName(networkType: Int): String = when (networkType) {
        1 -> "WIFI_METERED"
        2 -> "WIFI"
        3 -> "MOBILE_DATA"
        4 -> "OTHER"
        5 -> "NONE"
        else -> "UNKNOWN"
    }
}
