// Stand-in for the Audience Network banner sizes (com.facebook.ads.AdSize); the SDK is not on the
// classpath (ad services are not rebuilt).
package com.facebook.ads

enum class AdSize { BANNER_HEIGHT_50 }
