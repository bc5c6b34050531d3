package cachekeys

import java.io.File
import coil.request.Options

/**
 * A [CacheKeyGenerator] used for [File] cache.
 *
 * Create a new [FileCacheKey], passing [includeLastModified] to indicate whether the key
 * should include the modification timestamp.
 */
class FileCacheKey(val includeLastModified: Boolean) : CacheKeyGenerator<Any> {

    /**
     * @return Generated key for given file.
     */
    override fun generate(value: Any, options: Options): String {
        // value must be a File, otherwise the cast throws ClassCastException.
        val file = value as File
        // A changed modification time gives a new key, e.g. "dir/a.png:1234"; a missing file reads
        // as 0.
        return if (includeLastModified) "${file.path}:${file.lastModified()}" else file.path
    }
}
