package com.im.contactapp.data.models.network.unknow_phn

import ee.b_2

/**
 * Holds the value under the "api_key" key of the response.
 */
data class SecretKey(
    @b_2("api_key")
    val api_key: String
)
