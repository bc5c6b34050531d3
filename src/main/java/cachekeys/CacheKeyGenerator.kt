package cachekeys

import coil.request.Options

/**
 * Turns a value into a string key; the Options supply state that may vary the key.
 */
interface CacheKeyGenerator<T> {
    fun generate(value: T, options: Options): String
}
