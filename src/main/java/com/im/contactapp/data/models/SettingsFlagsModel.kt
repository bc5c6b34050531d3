/*
 * Holds the call-filtering and subscription flags; a no-argument instance has every flag false, no
 * range and an empty regex list.
 */
package com.im.contactapp.data.models

import androidx.annotation.Keep

@Keep
data class SettingsFlagsModel(
    var shouldBlockAllRobotCall: Boolean = false,
    var shouldSilentAllRobotCall: Boolean = false,
    var shouldSilentAllIncomingCall: Boolean = false,
    var shouldBlockUnknownNumbers: Boolean = false,
    var shouldBlockShortSequenceNumber: Boolean = false,
    var restrictContactInRange: RestrictContactInRange? = null,
    var isMonthlySubscriptionActive: Boolean = false,
    var shouldAnnounceCallerName: Boolean = false,
    var blockedRegex:MutableList<String> = arrayListOf()
)
