/*
 * Describes a restriction that applies between two date strings and hour/minute bounds, with a
 * restriction type.
 */
package com.im.contactapp.data.models

data class RestrictContactInRange(
    val startDate: String,
    val endDate: String,
    val startTimeHour: Int,
    val startTimeMin: Int,
    val endTimeHour: Int,
    val endTimeMin: Int,
    val restrictType: CallInDateRangeRestrictType
)
