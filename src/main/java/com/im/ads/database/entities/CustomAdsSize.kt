/*
 * Names four banner sizes; @Keep keeps these names through code shrinking.
 */
package com.im.ads.database.entities

import androidx.annotation.Keep

@Keep
enum class CustomAdsSize {
    X_SMALL_BANNER,
    XL_SMALL_BANNER,
    XL_BANNER,
    XXL_BANNER
}
