/*
 * Shared action that does nothing, used where a callback is required, such as onBackClick in
 * AdBannerContent.
 */
package com.im.contactapp

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
