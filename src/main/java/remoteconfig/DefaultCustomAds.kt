/*
 * Supplies four built-in custom ads that RemoteConfigFetchListener hands back when the custom_ads
 * value can't be read or parsed. Each entry's last argument is fixed once, when this file's
 * top-level values are first initialized, not each time the list is used.
 */
package remoteconfig

import com.im.ads.database.entities.CustomAdsData

/**
 * 100000 ms is 100 seconds, so each default ad carries a timestamp 100 seconds after the list was
 * built.
 */
private val expiryOffsetMillis = 100000L

// Fallback ads used when the custom ads config can't be parsed.
internal val defaultAds = arrayListOf(
    CustomAdsData(
        "1",
        "Test1",
        "TEst dec 1",
        "logo1",
        "bgImg1",
        "X_SMALL_BANNER",
        "CTA",
        "https://google.com",
        System.currentTimeMillis() + expiryOffsetMillis,
    ),
    CustomAdsData(
        "2",
        "Test2",
        "TEst dec 2",
        "logo2",
        "bgImg2",
        "X_SMALL_BANNER",
        "CTA",
        "https://google.com",
        System.currentTimeMillis() + expiryOffsetMillis,
    ),
    CustomAdsData(
        "3",
        "Test3",
        "TEst dec 3",
        "logo3",
        "bgImg3",
        "X_SMALL_BANNER",
        "CTA",
        "https://google.com",
        System.currentTimeMillis() + expiryOffsetMillis,
    ),
    CustomAdsData(
        "4",
        "Test4",
        "TEst dec 4",
        "logo4",
        "bgImg4",
        "X_SMALL_BANNER",
        "CTA",
        "https://google.com",
        System.currentTimeMillis() + expiryOffsetMillis,
    ),
)
