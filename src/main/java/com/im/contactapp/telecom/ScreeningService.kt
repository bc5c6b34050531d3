/*
 * Decides how to answer each incoming call by combining the saved contact, per-number restriction
 * entries, blocked patterns, user settings, carrier caller verification and a remote spam lookup
 * into one CallResponse. onScreenCall resets the per-call state and launches a coroutine on the IO
 * dispatcher. For incoming calls, processScreening first awaits checkForCallRestrictionsForNumber,
 * which loads the contact, stores fresh settings flags on the application and sets the blocked and
 * silenced fields. It then adds robot, date-range, unknown-caller and short-number rules, replies
 * on the main dispatcher and logs analytics. Because the rules read fields the check wrote, the
 * check must finish first, and the caller-ID request runs only after screening returns.
 */
package com.im.contactapp.telecom

import analytics.Analytics
import android.os.Build
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telecom.CallScreeningService.CallResponse
import android.telecom.Connection
import android.util.Log
import app.caller.CallerAlertOverlay
import app.caller.CallerIdRequestCoroutine
import app.calls.CallUtils
import com.im.contactapp.ContactApplication
import com.im.contactapp.data.models.CallInDateRangeRestrictType
import com.im.contactapp.data.models.SavedContactData
import app.contacts.ContactDataService
import app.contacts.PreferenceSource
import app.contacts.SpamDataSource
import dagger.hilt.android.AndroidEntryPoint
import app.telecom.screening.DateFormats
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.DebugLog
import app.settings.spamPrefixes

/**
 * Hilt fills the injected fields below when the service is created, before any call is screened.
 */
@AndroidEntryPoint(CallScreeningService::class)
class ScreeningService : Hilt_ScreeningService() {
    /**
     * Passed to CallerIdRequestCoroutine for every screened call, incoming or outgoing.
     */
    @Inject
    lateinit var callerAlertDialog: CallerAlertOverlay

    /**
     * Source of the saved contact, the per-number restriction entry and the list of blocked
     * patterns.
     */
    @Inject
    lateinit var localContactDataService: ContactDataService

    /**
     * Queried for reports on a number only when a robot setting is on and no spam pattern matched.
     */
    @Inject
    lateinit var firestoreDataService: SpamDataSource

    @Inject
    lateinit var dataStoreService: PreferenceSource

    /**
     * Set by checkForCallRestrictionsForNumber and read by processScreening; onScreenCall resets
     * it before each launch. It lives on the service instance, not per call.
     */
    private var blocked = false

    private var silenced = false

    /**
     * The saved contact for the last number looked up, or null. Null makes the caller unknown for
     * unknownCallBlocked; non-null cancels robot detection.
     */
    private var contactData: SavedContactData? = null

    /**
     * Created on first use; screening and the caller-ID request both run here, off the main
     * thread.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.IO) }

    override fun onScreenCall(callDetails: Call.Details) {
        val isIncomingCall = callDetails.callDirection == Call.Details.DIRECTION_INCOMING
        try {
            // Example: a handle whose scheme-specific part is "+1 555 0100" becomes "+15550100",
            // and that length is what the short-number rule tests.
            val number = callDetails.handle
                .schemeSpecificPart.toString().replace("tel:", "").replace(" ", "")
            val application = applicationContext as ContactApplication
            application.callerVerificationFailed = false
            blocked = false
            silenced = false
            // The surrounding try covers only the code up to this launch; an exception thrown
            // inside the coroutine is not caught by it.
            scope.launch {
                if (!blocked && isIncomingCall) {
                    // processScreening reads the blocked and silenced fields that
                    // checkForCallRestrictionsForNumber sets.
                    processScreening(number, callDetails, application)
                }
                // Runs after processScreening returns, or at once for outgoing calls; `this` is
                // the launched coroutine's scope.
                CallerIdRequestCoroutine(callerAlertDialog, number, isIncomingCall).requestCallerId(this)
            }
        } catch (e: Exception) {
            // Reached only by failures before the launch, such as a missing handle or a failed
            // cast.
            Analytics.logEvent("callScreeningError")
        }
    }

    /**
     *
     *  apply restrictions and respond to the call
     *
     */
    private suspend fun processScreening(
        number: String,
        callDetails: Call.Details,
        application: ContactApplication
    ) {
        // A failing check is reported and screening goes on with whatever fields and settings it
        // set before the failure.
        try {
            // Check and apply call restrictions if available.
            checkForCallRestrictionsForNumber(application, number, callDetails)
        } catch (e: Throwable) {
            // Falls back to localizedMessage, then to the exception's class and text, when there is
            // no message.
            val message = e.message ?: e.localizedMessage ?: e.toString()
            application.hawkEyeLogger.reportFailure("CallScreening", "CallScreening", message, "handle=$number")
        }
        // With no stored settings the method returns here, without building or sending a response.
        val settingsFlag = application.settingsFlags ?: return


        var robotCallDetected = false
        val blockCallForAllRobots = settingsFlag.shouldBlockAllRobotCall
        val silentCallForRobots = settingsFlag.shouldSilentAllRobotCall
        // Robot detection runs only when a robot setting is on and the number's own entry or a
        // pattern has not already blocked it.
        if (!blocked && (blockCallForAllRobots || silentCallForRobots)) {
            robotCallDetected = checkIsRobotOrSpamCall(application, number)
            // A saved contact is never treated as a robot, even if the pattern or remote lookup
            // matched.
            if (contactData != null) {
                robotCallDetected = false
            }
        }

        //  Silence calls in a particular time range.
        var callsRestrictedInGivenDateRange = false
        var callsBlockedInGivenDateRange = false
        settingsFlag.restrictContactInRange?.let { data ->

            val dateFormat = DateFormats.DATE_FORMAT
            val startDate = dateFormat.parse(data.startDate)
            val endDate = dateFormat.parse(data.endDate)
            //compare dates
            // Today without its time of day, like the parsed dates: the days strictly between
            // them are restricted whole, the start and end days from and until the set times.
            val currentDate = dateFormat.parse(dateFormat.format(Date()))
            // Example: for a range from the 1st to the 3rd, a call on the 2nd is restricted at any
            // time.
            var comparisonResult = currentDate.after(startDate) && currentDate.before(endDate)
            if (!comparisonResult) {
                val calendar = Calendar.getInstance()
                // The stored hours are 0 to 23, as the 24-hour time picker gives them.
                val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
                val currentMinute = calendar.get(Calendar.MINUTE)
                // The match uses Date equality, which holds because both sides went through the
                // same format. Example: with a start of the 1st at 22:00, a call at 22:00 on the
                // 1st is not restricted, but one at 22:01 is.
                comparisonResult = when (currentDate) {
                    // A range of one day also ends at its end time.
                    startDate -> !(currentHour <= data.startTimeHour
                            && (currentHour != data.startTimeHour || currentMinute <= data.startTimeMin))
                            && (currentDate != endDate || !(currentHour >= data.endTimeHour
                            && (currentHour != data.endTimeHour || currentMinute >= data.endTimeMin)))
                    // Example: with an end of the 3rd at 07:30, a call at 07:29 on the 3rd is
                    // restricted, but one at 07:30 is not. Both ends are exclusive to the minute.
                    endDate -> !(currentHour >= data.endTimeHour
                            && (currentHour != data.endTimeHour || currentMinute >= data.endTimeMin))
                    else -> false
                }
            }

            if (comparisonResult) {
                // SILENT silences the call inside the range; BLOCK blocks it.
                callsRestrictedInGivenDateRange = data.restrictType == CallInDateRangeRestrictType.SILENT
                callsBlockedInGivenDateRange = data.restrictType == CallInDateRangeRestrictType.BLOCK
            }
        }

        // Applies whatever the restriction entry or the other rules say.
        val unknownCallBlocked = settingsFlag.shouldBlockUnknownNumbers && contactData == null

        // Any one condition blocks. The robot term also blocks when the carrier reported failed
        // verification, even if the robot lookup found nothing. A number of fewer than 8
        // characters counts as short, so "12345" is blocked and "+1234567" is not.
        val blockIncomingCall = (
            blocked ||
                callsBlockedInGivenDateRange ||
                unknownCallBlocked ||
                (settingsFlag.shouldBlockAllRobotCall && (application.callerVerificationFailed || robotCallDetected)) ||
                (settingsFlag.shouldBlockShortSequenceNumber && (number.length < 8))
            )

        // Every blocked call is also silenced, so SILENT_INCOMING_CALL below counts blocked calls
        // too.
        val silenceIncomingCall = silenced ||
            blockIncomingCall ||
            (silentCallForRobots && robotCallDetected) ||
            settingsFlag.shouldSilentAllIncomingCall || callsRestrictedInGivenDateRange


        // A single flag sets disallow, reject, skip-log and skip-notification together. The last
        // three matter only for a disallowed call.
        val builder = CallResponse.Builder()
            .setDisallowCall(blockIncomingCall)
            .setRejectCall(blockIncomingCall)
            .setSkipCallLog(blockIncomingCall)
            .setSkipNotification(blockIncomingCall)
            .setSilenceCall(silenceIncomingCall)
        Log.d(ScreeningService::class.simpleName.toString(), "blockIncomingCall = $blockIncomingCall , silenceIncomingCall = $silenceIncomingCall")

        val response = builder.build()
        // The lookups ran on IO and the reply goes out from the main dispatcher. The analytics
        // below run only after the reply is sent.
        withContext(Dispatchers.Main) { respondToCall(callDetails, response) }

        // send analytics of blocked calls
        if (unknownCallBlocked) {
            Analytics.logEvent("UNKNOWN_CALLER_BLOCKED")
        }

        if (settingsFlag.shouldBlockShortSequenceNumber && (number.length < 8)) {
            Analytics.logEvent("BLOCK_SMALL_SEQUENCE")
        }

        // Counts only robot detections; a block caused by failed verification alone is not logged
        // here.
        if (settingsFlag.shouldBlockAllRobotCall && (robotCallDetected)) {
            Analytics.logEvent("SPAM_CALLER_BLOCKED")
        }

        // Also true for pattern matches, which have already logged REGEX_CALLER_BLOCKED.
        if (blocked) {
            Analytics.logEvent("BLOCKED_NUMBER_BLOCK")
        }

        if (silenceIncomingCall) {
            Analytics.logEvent("SILENT_INCOMING_CALL")
        }
    }

    /**
     * Checks the call restrictions from Local Database
     */
    private suspend fun checkForCallRestrictionsForNumber(
        application: ContactApplication,
        number: String,
        callDetails: Call.Details
    ) {
        // This lookup runs first, so contactData is current even if a later lookup throws.
        // processScreening reads the settings stored next, so that refresh decides which rules
        // apply.
        contactData = localContactDataService.getContactByNumber(number)

        //get and store SettingsFlags model in app class
        application.settingsFlags = dataStoreService.fetchAllSettingsFlags()
        DebugLog.log(this::class.java, "fetch latest SettingsFlagsModel = ${application.settingsFlags}")

        //get RestrictedEntity for the number and the stored suggestions
        val restrictedEntity = localContactDataService.getRestrictedNumber(number)
        // Used only by the REGEX_BLOCKED branch; null entries are dropped before matching.
        val suggestions = localContactDataService.getRegexBlockedNumbers()

        DebugLog.log(
            this::class.java,
            "restrictedEntity for $number is\n ${restrictedEntity?.phNumber} , ${restrictedEntity?.restrictionType}"
        )

        // A number without its own entry is checked against the blocked prefixes (REGEX_BLOCKED).
        (restrictedEntity?.restrictionType ?: "REGEX_BLOCKED").let { restrictType ->
            when (restrictType) {
                "SILENCED_ONLY" -> silenced = true
                "BLOCKED" -> {
                    blocked = true
                    silenced = true
                }
                "REGEX_BLOCKED" -> {
                    // Only numbers with no entry, or with an explicit REGEX_BLOCKED entry, reach
                    // this check. SILENCED_ONLY, BLOCKED, NO_RECENTS_RECORD and unknown types skip
                    // it.
                    var phone = CallUtils.stripCountryCode(number)
                    // A pattern matches as a substring anywhere in the stripped number, not only
                    // at its start. For example, "140" matches both "9140223" and "1402233".
                    if (suggestions.filterNotNull().any { phone.contains(it) }) {
                        blocked = true
                        silenced = true
                        Analytics.logEvent("REGEX_CALLER_BLOCKED")
                    }
                }
                "NO_RECENTS_RECORD" -> {
                }
                else -> DebugLog.log(this::class.java, "no restriction applied")
            }
        }

        // Caller verification status exists from API 30 (R) on. On older versions
        // callerVerificationFailed stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && callDetails != null) {
            when (callDetails.callerNumberVerificationStatus) {
                Connection.VERIFICATION_STATUS_PASSED -> DebugLog.log(this::class.java, "<> CALL VERIFICATION_STATUS_PASSED")
                // Only FAILED sets the flag, and that flag blocks the call only when
                // shouldBlockAllRobotCall is on.
                Connection.VERIFICATION_STATUS_FAILED -> {
                    DebugLog.log(this::class.java, " <>CALL VERIFICATION_STATUS_FAILED"); application.callerVerificationFailed =
                        true
                }
                else -> DebugLog.log(this::class.java, " <>CALL onnection.VERIFICATION_STATUS_NOT_VERIFIED. or Network could not perform verification")
            }
        }
    }

    private suspend fun checkIsRobotOrSpamCall(
        application: ContactApplication,
        number: String,
    ): Boolean {
        // An empty downloaded pattern list falls back to the built-in spamPrefixes.
        val prefixes = application.spamCallRegex.ifEmpty { spamPrefixes }
        return if (CallUtils.matchesSpamRegex(number, prefixes)) {
            true
        } else {
            // Reports of type JOB are dropped before counting. Example: counts of 3 and 3 total 6,
            // which is spam; a total of 5 is spam only if an entry is HIGHLY_SPAM or
            // FROM_SPAM_DIRECTORY. A null result counts as not spam.
            firestoreDataService.getMarkedNumbers(number)
                ?.filter { it.spamType != "JOB" }
                ?.let { markedNumbers ->
                    val totalSpamCount = markedNumbers.sumOf { it.spamCount }
                    (totalSpamCount > 5 || markedNumbers.any { it.spamType == "HIGHLY_SPAM" || it.spamType == "FROM_SPAM_DIRECTORY" })
                }
                ?: false
        }
    }
}
