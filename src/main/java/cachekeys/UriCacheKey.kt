package cachekeys

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.request.Options

/**
 * Keys are the Uri string, with a suffix for resource Uris only.
 */
class UriCacheKey : CacheKeyGenerator<Any> {

    /**
     * @return Generated key for given Uri.
     */
    override fun generate(value: Any, options: Options): String {
        // value must be a Uri, otherwise the cast throws ClassCastException.
        val uri = value as Uri
        // The masked suffix is 0, 16 or 32, so each night-mode state gets its own key.
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Resource Uris also carry the night-mode bits of the current uiMode.
            uri.toString() + '-' + (options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        } else {
            uri.toString()
        }
    }
}
