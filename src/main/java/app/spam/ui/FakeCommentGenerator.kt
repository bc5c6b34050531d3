package app.spam.ui

import com.im.contactapp.data.models.network.unknow_phn.Comments

import java.time.LocalDateTime

/**
 * Holds the canned comment texts and maps a report count to a fixed set of "static" comments that
 * share one rating.
 */
object FakeCommentGenerator {

    /**
     * generateComments picks entries by position, so reordering changes which text a bracket
     * shows. Only indices 0..3 are read.
     */
    val unknownCallComments = listOf(
        "Received a call from this number, but I don't recognize it. No voicemail left.",
        "Missed call from this number. Tried to call back, but no response. Exercise caution.",
        "Received a call from this number. It appears to be a legitimate business or contact.",
        "Call received from an unknown number with no caller ID. Approach with caution.",
        "Unknown caller. Please leave a message next time.",
        "Unknown number called. Please provide more info next time.",
        "Unrecognized caller. Exercise caution.",
        "Unknown caller. Consider blocking if suspicious.",
        "Missed call from unknown. Blocking if unwanted.",
        "Caller not recognized. Relying on caller ID for verification."
    )
    /**
     * The 11..100 brackets read indices 0..10, so this list needs at least 11 entries or those
     * brackets throw IndexOutOfBoundsException.
     */
    val spamCallComments = listOf(
        "Potential spam call. Please leave a message if genuine.",
        "Suspected spam. Would appreciate a message for clarity.",
        "Caller flagged as spam. Genuine inquiries, please leave details.",
        "Spam-like call. Welcome genuine callers to identify themselves.",
        "Caller ID suggests spam. Genuine callers, please provide information.",
        "Spam indication. Genuine calls, kindly state purpose for clarification.",
        "Appears spammy. Legitimate callers, kindly confirm your identity.",
        "Caller flagged as spam. Prefer email or text for communication.",
        "Skeptical of call authenticity. Emails or written inquiries appreciated.",
        "Not convinced by call. Kindly reach out via alternate channels.",
        "Call mat krne",
        "Disturb mat kro" ,
        "Ye to business call hai",
        "Banda genuine tha"

    )
    /**
     * Counts from 101 upward read indices 0..14, so at least 15 entries must remain.
     */
    val reportedSpamComments = listOf(
        "Spam call. Do not answer or return.",
        "Telemarketer. Avoid answering this number.",
        "Reported spam. Block and ignore.",
        "Frequent spam caller. Block immediately.",
        "Known spam number. Do not engage.",
        "Spam alert. Please block to avoid further calls.",
        "Do not call. Add to block list.",
        "Spam reported. Recommend blocking.",
        "Marked as spam. Block for peace of mind.",
        "Block this caller to prevent spam calls.",
        "Robocall detected. Block for silence.",
        "Phishing attempt. Block and stay safe.",
        "Fraudulent caller. Protect yourself, block now.",
        "Survey scam. Avoid, block, and report.",
        "Automated message. Block for your sanity.",
        "Spam call received. Sharing to alert others.",
        "Spam reported by multiple users. Block immediately.",
        "Contributing to community safety. Marking as spam.",
        "Verified spam number. Contributing to CallApp community.",
        "Reported as spam. Join in reporting for safer calls.",
        "Spam call detected. Help others by reporting.",
        "Reporting spam. Together, we can make calls safer."
    )

    // Builds static comments whose text and age depend on how often the number was reported.
    fun generateComments(reportSize: Int): List<Comments> {
        // Every comment in the result carries this same rating. For example, 7 reports gives 3.7
        // and 2 gives 4.2, yet both get the same four texts.
        val ratingForReport = ratingForCount(reportSize)

        // Zero, negative and counts above 500 all fall to the else branch, so an unreported number
        // gets the strongest spam wording.
        return when (reportSize) {
            in 1..10 -> {
                val comments = unknownCallComments
                // Each timestamp is offset from the device's local time at the moment of the call,
                // so repeated calls return different dates. toString gives ISO-8601 text with no
                // zone offset.
                listOf(
                    Comments("Anonymous", ratingForReport.toString(), comments[0],"static", LocalDateTime.now().minusDays(20).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[1],"static", LocalDateTime.now().minusYears(4).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[2],"static", LocalDateTime.now().minusMonths(5).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[3],"static", LocalDateTime.now().minusYears(1).toString()),
                )
            }
            in 11..30 -> {
                val comments = spamCallComments
                listOf(
                    Comments("Anonymous", ratingForReport.toString(), comments[0],"static", LocalDateTime.now().minusDays(10).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[1],"static", LocalDateTime.now().minusYears(2).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[2],"static", LocalDateTime.now().minusMonths(2).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[3],"static", LocalDateTime.now().minusYears(3).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[4],"static", LocalDateTime.now().minusYears(3).toString()),
                )
            }
            in 31..50 -> {
                val comments = spamCallComments
                listOf(
                    Comments("Anonymous", ratingForReport.toString(), comments[5],"static", LocalDateTime.now().minusDays(10).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[6],"static", LocalDateTime.now().minusYears(2).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[7],"static", LocalDateTime.now().minusMonths(2).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[8],"static", LocalDateTime.now().minusYears(3).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[9],"static", LocalDateTime.now().minusYears(3).toString()),
                )
            }
            in 51..100 -> {
                val comments = spamCallComments
                // This bracket reads spamCallComments backwards from index 10, so indices 6..9
                // repeat the texts of the 31..50 bracket.
                listOf(
                    Comments("Anonymous", ratingForReport.toString(), comments[10],"static", LocalDateTime.now().minusDays(10).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[9],"static", LocalDateTime.now().minusDays(20).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[8],"static", LocalDateTime.now().minusMonths(2).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[7],"static", LocalDateTime.now().minusMonths(3).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[6],"static", LocalDateTime.now().minusYears(8).toString()),
                )
            }
            in 101..200 -> {
                val comments = reportedSpamComments
                listOf(
                    Comments("Anonymous", ratingForReport.toString(), comments[0],"static", LocalDateTime.now().minusDays(9).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[1],"static", LocalDateTime.now().minusDays(12).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[2],"static", LocalDateTime.now().minusDays(26).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[3],"static", LocalDateTime.now().minusMonths(3).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[4],"static", LocalDateTime.now().minusYears(8).toString()),
                )
            }
            in 201..500 -> {
                val comments = reportedSpamComments
                listOf(
                    Comments("Anonymous", ratingForReport.toString(), comments[5],"static", LocalDateTime.now().minusDays(1).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[6],"static", LocalDateTime.now().minusDays(17).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[7],"static", LocalDateTime.now().minusDays(26).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[8],"static", LocalDateTime.now().minusMonths(1).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[9],"static", LocalDateTime.now().minusYears(2).toString()),
                )
            }
            else -> {
                // Brackets 201..500 and above both get 1.7 from ratingForCount, even though their
                // texts differ.
                val comments = reportedSpamComments
                listOf(
                    Comments("Anonymous", ratingForReport.toString(), comments[10],"static", LocalDateTime.now().minusDays(1).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[11],"static", LocalDateTime.now().minusDays(17).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[12],"static", LocalDateTime.now().minusDays(26).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[13],"static", LocalDateTime.now().minusMonths(1).toString()),
                    Comments("Anonymous", ratingForReport.toString(), comments[14],"static", LocalDateTime.now().minusYears(2).toString()),
                )
            }
        }
    }

    // More reports give a lower rating; counts outside 1..200 get the lowest one.
    fun ratingForCount(count: Int): Double {
        // These ranges must stay aligned with the brackets in generateComments. Here 1..10 is
        // split at 3, so that bracket yields two possible ratings.
        return when (count) {
            in 1..3 -> 4.2
            in 4..10 -> 3.7
            in 11..30 -> 3.2
            in 31..50 -> 3.0
            in 51..100 -> 2.8
            in 101..200 -> 2.3
            else -> 1.7
        }
    }
}
