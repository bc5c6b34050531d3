package com.im.contactapp.data.models.network.unknow_phn

import ee.b_2

/**
 * phone is required, while owner may be null.
 */
data class spam(
    @b_2("phone")
    val phone: String,
    @b_2("owner")
    val owner: String?
)
