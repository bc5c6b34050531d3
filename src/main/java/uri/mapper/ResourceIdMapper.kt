/*
 * Turns a numeric resource id into an android.resource URI for the context's package. It returns
 * null when the id names no resource.
 */
package uri.mapper

import android.content.res.Resources
import androidx.core.net.toUri
import coil.request.Options

class ResourceIdMapper : Mapper<Any, Any?> {
    override fun map(data: Any, options: Options): Any? {
        val resId = (data as Number).toInt()
        val context = options.context
        var exists = false
        // A missing id throws NotFoundException, which leaves exists false.
        try {
          exists = context.resources.getResourceEntryName(resId) != null
        } catch (_: Resources.NotFoundException) {
        }
        return if (!exists) {
            null
        } else "android.resource://${context.packageName}/$resId".toUri()
    }
}
