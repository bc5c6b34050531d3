// Stand-in for the InMobi SDK's init callback (com.inmobi.sdk.SdkInitializationListener); the
// SDK is not on the classpath (ad services are not rebuilt).
package com.inmobi.sdk

interface SdkInitializationListener {
    fun onInitializationComplete(error: Error?)
}
