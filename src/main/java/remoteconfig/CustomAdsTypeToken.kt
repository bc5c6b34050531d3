package remoteconfig

import com.im.ads.database.entities.CustomAdsData

/**
 * The subclass keeps the generic argument, and its b supplies the list type used to parse
 * custom_ads.
 */
class CustomAdsTypeToken : ke.a_2<List<CustomAdsData>>()
