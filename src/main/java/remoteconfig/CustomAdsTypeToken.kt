package remoteconfig

import com.google.gson.reflect.TypeToken
import com.im.ads.database.entities.CustomAdsData

/**
 * The subclass keeps the generic argument, and its type supplies the list type used to parse
 * custom_ads.
 */
class CustomAdsTypeToken : TypeToken<List<CustomAdsData>>()
