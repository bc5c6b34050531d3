/*
 * Holds one caller-ID lookup result as a tree of immutable data classes. The outer record carries
 * identity, phones, addresses and online handles, and nests spam, name-source, warning, comment
 * and sender details, with SpamStats reached through SpamInfo and SpammedCountry through
 * SpamStats. As data classes, every level compares, hashes and copies by its property values.
 */
package com.im.contactapp.data.models

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class, so its property names survive in
 * release builds; each nested class carries its own annotation.
 */
@Keep
data class TrueCallerIdInfo(
    val image: String?,
    val name: String?,
    val phones:ArrayList<Phone>?,
    val id: String,
    val altName: String,
    val score: Double,
    val access: String,
    val enhanced: Boolean,
    val addresses: List<Address>,
    val internetAddresses: List<InternetAddress>,
    val spamInfo: SpamInfo,
    val nameFeedback: NameFeedback,
    val searchWarnings: List<SearchWarning>,
    val commentsStats: CommentsStats,
    val senderId: SenderId,
    val manualCallerIdPrompt: Boolean,
    val ns: String
) {
    /**
     * In Phone, the carrier, dialing code, E.164 form, number type and both spam fields may be
     * null, while national format, country code and type may not.
     */
    @Keep
    data class Phone(
        val carrier: String?,
        val dialingCode: Int?,
        val e164Format: String?,
        val numberType: String?,
        val spamScore: String?,
        val spamType: String?,
        val nationalFormat: String,
        val countryCode: String,
        val type: String
    )

    @Keep
    data class Address(
        val city: String,
        val countryCode: String,
        val timeZone: String,
        val type: String
    )

    @Keep
    data class InternetAddress(
        val id: String,
        val service: String,
        val type: String
    )

    @Keep
    data class SpamInfo(
        val spamScore: Int,
        val spamType: String,
        val spamStats: SpamStats,
        val spamVersion: Int
    )

    @Keep
    data class NameFeedback(
        val nameSource: Int,
        val nameElectionAlgo: String
    )

    @Keep
    data class SearchWarning(
        val id: String,
        val ruleName: String,
        val ruleId: String
    )

    @Keep
    data class CommentsStats(
        val count: Int,
        val timestamp: Long,
        val showComments: Boolean
    )

    @Keep
    data class SenderId(
        val spamScore: Int,
        val fraudScore: Int,
        val isNewSender: Boolean,
        val isFraudExcluded: Boolean,
        val isValidSpamScore: Boolean
    )

    /**
     * The code gives no fixed size for the hourly call and message lists, so index into them with
     * bounds checks.
     */
    @Keep
    data class SpamStats(
        val numReports: Int,
        val numReports60days: Int,
        val numSearches60days: Int,
        val numCallsHourly: List<Int>,
        val numCalls60days: Int,
        val numCallsNotAnswered: Int,
        val numCallsAnswered: Int,
        val topSpammedCountries: List<SpammedCountry>,
        val numMessages60days: Int,
        val numCalls60DaysPointerPosition: Int,
        val spammerType: String,
        val numMessagesHourly: List<Int>,
        val numMessages60DaysPointerPosition: Int
    )

    @Keep
    data class SpammedCountry(
        val countryCode: String,
        val numCalls: Int
    )
}
