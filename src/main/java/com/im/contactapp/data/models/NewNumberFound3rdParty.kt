/*
 * Wraps one number's lookup result with a separate source string.
 */
package com.im.contactapp.data.models

data class NewNumberFound3rdParty(
    val source: String,
    val data: GenericNumberDetailNetworkModel,
)
