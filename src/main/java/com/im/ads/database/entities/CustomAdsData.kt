/*
 * One custom_ads row per ad, keyed by adId. adId, size, redirectUrl and the expiry are required,
 * while text and image fields may be null; renderedCount starts at 0 and renderCap at 1000.
 */
package com.im.ads.database.entities

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "custom_ads")
@Keep
data class CustomAdsData(
    @PrimaryKey val adId: String,
    val title: String? = null,
    val description: String? = null,
    val logo: String? = null,
    val bgImage: String? = null,
    @ColumnInfo(name = "size") val size: String,
    val ctaTxt: String? = null,
    val redirectUrl: String,
    val expireDateInMilli: Long,
    val renderedCount: Int = 0,
    val renderCap: Int = 1000
)
