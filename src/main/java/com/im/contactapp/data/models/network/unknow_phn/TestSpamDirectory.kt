package com.im.contactapp.data.models.network.unknow_phn

import ee.b_2

/**
 * count defaults to 1 when constructed in code without a value.
 */
data class TestSpamDirectory(
    @b_2("number")
    val number: String?,
    @b_2("name")
    val name: String?,
    @b_2("count")
    val count: Int = 1,
    @b_2("extras")
    val extras: String?,
)
