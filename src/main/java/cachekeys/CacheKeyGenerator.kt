package cachekeys

import imaging.VoidResult

/**
 * Turns a value into a string key; the VoidResult supplies state that may vary the key.
 */
interface CacheKeyGenerator<T> {
    fun generate(value: T, voidResult: VoidResult): String
}
