/*
 * Converts Coil request data into another form. The constructor's type fixes both the conversion
 * and what isLocalUri accepts. Each branch casts data to the type it expects, so input of another
 * type throws ClassCastException. A URI that is not local gives null for types 1 and 3.
 */
package uri.mapper

import android.content.ContentResolver
import android.net.Uri
import androidx.core.net.toUri
import java.io.File
import java.nio.ByteBuffer
import coil.request.Options
import okhttp3.HttpUrl

// The type selects the conversion: 0 bytes, 1 file uri, 2 web address, 3 resource uri, else string.
class UriMapper(
    private val type: Int,
) : Mapper<Any, Any?> {
    override fun map(data: Any, options: Options): Any? {
        return when (type) {
            0 -> ByteBuffer.wrap(data as ByteArray)
            1 -> if ((data as Uri).isLocalUri()) {
              if (data.scheme == "file") data.path?.let(::File) else File(data.toString())
            } else {
                null
            }
            2 -> (data as HttpUrl).toString()
            3 -> {
              (data as Uri).takeIf { it.isLocalUri() }?.run {
                val pkg = authority ?: ""
                val resources = options.context.packageManager.getResourcesForApplication(pkg)
                val resId = resources.getIdentifier(pathSegments[1], pathSegments[0], pkg)
                check(resId != 0) { "Invalid android.resource URI: $this"}
                "android.resource://$pkg/$resId".toUri()
              }
            }
            else -> (data as String).toUri()
        }
    }

    private fun Uri.isLocalUri(): Boolean = when (type) {
        // A local file needs no scheme or the file scheme, and an absolute path with at least one
        // segment that is not under android_asset. Any other type needs an android.resource URI
        // with a non-blank authority and exactly two segments.
        1 -> !(scheme == "file" && pathSegments.firstOrNull() == "android_asset") && (scheme == null || scheme == "file") && path?.startsWith("/") == true && pathSegments.firstOrNull() != null
        else -> scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !authority.isNullOrBlank() &&
            pathSegments.size == 2
    }
}
