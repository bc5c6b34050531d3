/*
 * Helpers for call screens: finding the Activity and network kind behind a Context, building the
 * alternative spellings of a phone number to search for, formatting call durations and times,
 * cropping bitmaps and backgrounds to circles, and picking a caller's display name and image. The
 * name helpers drop words listed in IGNORED_NAME_WORDS, and buildNameForNumber ranks the remaining
 * words with EntryValueComparator. getContactImageUri and resolveDisplayName both read the same
 * RecentsData state, preferring what the call-log record or saved contact holds over a suggested
 * name. buildMobileNumbersToSearch is the only suspend function, because it queries SpamDao.
 */
package app.calls

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.util.Log
import android.view.View
import com.im.contactapp.data.models.RecentCallLogsModel
import app.data.spam.SpamDao
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import constants.IGNORED_NAME_WORDS
import app.util.DebugLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Unwraps nested ContextWrappers one level per call until an Activity is found; returns null when
 * the chain ends in a non-wrapper Context such as the application.
 */
fun Context.getActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.getActivity()
        else -> null
    }
}

// Returns 5 without an active network, 1/2 for metered/unmetered Wi-Fi, 3 for mobile data, 4 otherwise
fun Context.getNetworkType(): Int {
    val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (cm.activeNetwork == null) return 5

    // A network that exists but reports no capabilities counts as "other" (4), not as offline.
    val actNw = cm.getNetworkCapabilities(cm.activeNetwork) ?: return 4

    return when {
        actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
            if (cm.isActiveNetworkMetered) {
                // It is a Wi-Fi network
                1
            } else {
                2
            }
        }
        actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
            // It's a mobile data network
            3
        }
        else -> 4
    }
}

suspend fun buildMobileNumbersToSearch(
    phoneNumber: String,
    spamDao: SpamDao,
    context: Context
): List<String> {
    // Looks up the dial code for the network's country; an unknown country or a missing dial_code
    // falls back to "91".
    val countryCodes =
        spamDao.findCountryCode(CallUtils.getNetworkCountry(context) ?: "")?.dial_code
            ?: "91"
    val sanitizePhNumber = phoneNumber.sanitizePhoneNumber()
    val withoutCountryCode = CallUtils.stripCountryCode(phoneNumber)

    // mutableSetOf keeps insertion order and drops duplicates, so each variant below is searched
    // once and in this order.
    val formattedNumbers = mutableSetOf(sanitizePhNumber, withoutCountryCode) // Initial number as-is

    // Replace starting '0' with country code
    if (sanitizePhNumber.startsWith("0")) {
        if (countryCodes.isNotEmpty()) {
            // Drops the first character, on the assumption that it is the trunk '0' checked above,
            // before prefixing the dial code.
            val replaceZeroInNumber = withoutCountryCode.substring(startIndex = 1)
            formattedNumbers.add(countryCodes.plus(replaceZeroInNumber)) // Add if '91' or other valid code exist
        }
    }

    // An empty countryCodes matches every prefix, so this branch adds nothing in that case.
    if (!sanitizePhNumber.startsWith(countryCodes)) {
        formattedNumbers.add(countryCodes.plus(withoutCountryCode)) // Add if '91' or other valid code exist
    }

    // Adding format with a leading '+'
    if (!sanitizePhNumber.startsWith("+")) {
        formattedNumbers.add(
            "+".plus(sanitizePhNumber)
        )
    }

    // Keeps the raw input as well, so a stored number with the same spaces or dashes still matches
    // exactly.
    if (!formattedNumbers.contains(phoneNumber)) {
        formattedNumbers.add(phoneNumber)
    }

    // Adding format with a leading '0' and without '+'
    if (!sanitizePhNumber.startsWith("0")) {
        formattedNumbers.add(
            "0".plus(withoutCountryCode.replace("+", ""))
        )
    }
    Log.d(
        CallUtils::class.simpleName.toString(),
        "input phNumber = $phoneNumber & formattedNumbers checking for $formattedNumbers"
    )

    return formattedNumbers.toList()
}

fun String.sanitizePhoneNumber(): String {
    // For example "+91 (987) 654-3210" becomes "+919876543210".
    val regex = Pattern.compile("[^a-zA-Z0-9+]") // Remove all except letters, digits and '+'
    val matcher = regex.matcher(this)
    return matcher.replaceAll("")
}



fun formatDuration(seconds: Long): String {
    val minutes = TimeUnit.SECONDS.toMinutes(seconds)
    val remainingSeconds = TimeUnit.SECONDS.toSeconds(seconds) - TimeUnit.MINUTES.toSeconds(minutes)

    // Traced: 125 gives "2 min:5 sec", 120 gives "2 min", 45 gives "45 sec".
    return if (minutes > 0) {
        "$minutes min${if (remainingSeconds > 0) ":$remainingSeconds sec" else ""}"
    } else {
        "$remainingSeconds sec"
    }
}

fun Bitmap.toCircleBitmap(): Bitmap {
    val size = width.coerceAtMost(height)
    val radius = size / 2
    // The output is a square of the shorter side, and the source is centred on it, so a
    // non-square bitmap comes out as a circle of its middle.
    val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val paint = Paint().apply {
        isAntiAlias = true
        color = 0xFF000000.toInt()
        isFilterBitmap = true
        isDither = true
    }

    // Draw circle
    val rect = RectF(0f, 0f, size.toFloat(), size.toFloat())
    canvas.drawOval(rect, paint)

    // SRC_IN keeps the bitmap's pixels only where the opaque oval was drawn, which cuts the source
    // to a circle with anti-aliased edges.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, (size - width) / 2f, (size - height) / 2f, paint)

    return output
}

fun setCircleBackground(view: View, color: Int) {
    // 1. Create a GradientDrawable with OVAL shape
    val drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        // The oval takes the view's size at the moment this runs.
        setSize(view.width, view.height) // Match view size for proper circle
        setColor(color)
    }

    // 2. Apply to the view
    view.background = drawable
}

fun buildNameForNumber(callerNameSequences: ArrayList<String>): String {
    Log.d(CallUtils::class.simpleName.toString(), "buildNameForNumber input $callerNameSequences")

    // This filter compares whole sequences, not single words, so a sequence survives if it has any
    // extra word besides an ignored one.
    var filteredSequences = callerNameSequences.filter { it.uppercase() !in IGNORED_NAME_WORDS }
    val allWords = mutableListOf<String>();
    filteredSequences.forEach {
        allWords.addAll(it.split(Regex("""\s+""")))
    }
    val normalizedWords = allWords.map { it.lowercase().trim() }
    val wordFrequency = mutableMapOf<String, Int>()

    for (word in normalizedWords) {
        wordFrequency[word] = wordFrequency.getOrDefault(word, 0) + 1
    }

    // Counts are ranked highest first; sortedWith is stable and the map keeps first-seen order, so
    // ties go to the word met earliest. Example: ["Shop Alpha", "shop"] gives shop=2, alpha=1 and
    // the result "shop alpha".
    val topThreeMostRepeatedNames =
        wordFrequency.entries.sortedWith(EntryValueComparator()).take(3).map { it.key }
    val finalNameWithNameFound = topThreeMostRepeatedNames.joinToString(" ")

    DebugLog.log(CallUtils::class.java, "buildNameForNumber output $finalNameWithNameFound")

    return finalNameWithNameFound
}




fun Date.formatCallTime(): String {
    val calendar = Calendar.getInstance()
    val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
    // Compares day-of-year only, without the year: the same day number gives the 12-hour time, one
    // less gives "Yesterday", anything else the full "dd MMM yyyy" date.
    val yesterdayDay = currentDay - 1

    calendar.time = this
    val callDay = calendar.get(Calendar.DAY_OF_YEAR)

    val timeFormat = SimpleDateFormat("hh:mm aa", Locale.getDefault()) // 12-hour format with AM/PM
    val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    return when (callDay) {
        currentDay -> timeFormat.format(this) // Today, show time
        yesterdayDay -> "Yesterday" // Yesterday
        else -> dateFormat.format(this) // Other days, show date
    }
}

fun removeCommonWords(name: String): String {
    // Only the first 44 entries of the list are used here, unlike buildNameForNumber, which checks
    // against the whole list.
    val matchedValues = IGNORED_NAME_WORDS.take(44)
        .map { it.uppercase() }.toSet()

    // Splits on single spaces, so repeated spaces leave empty tokens that rejoin as extra spaces
    // inside the name; trim only removes them at the ends.
    val temp = name.split(" ")

    val updatedList = temp.filter { it.uppercase() !in matchedValues }.joinToString(" ")

    return updatedList.trim()

}


fun getContactImageUri(
    recent: RecentCallLogsModel,
    recentState: State<RecentsData>
): Uri? {
    // An image already on the call-log record wins over the saved contact's image looked up by
    // number.
    return when {
        // Check if image is already stored inside _recentList
        recent.imageUri != null -> recent.imageUri

        // Check in _recentState.numberToContactMapping
        recentState.value.numberToContactMapping[recent.phNumber]?.image != null ->
            recentState.value.numberToContactMapping[recent.phNumber]?.image

        // Return null if no image is found
        else -> null
    }
}

/**
 * Returns the text to show and whether it is a suggested name, and sets doesNoNameFound to true
 * only when the number itself is shown.
 */
fun resolveDisplayName(
    recentContactModel: RecentCallLogsModel,
    recentState: State<RecentsData>,
    doesNoNameFound: MutableState<Boolean>
): Pair<String, Boolean> {
    val phoneNumber = recentContactModel.phNumber

    // && binds tighter than ||, so this branch is taken when a saved contact entry is present or
    // when any suggested-name key exists.
    return when {
        // Case 1: A saved contact or a suggested name exists in the mappings
        recentState.value.numberToContactMapping[phoneNumber] != null &&
                recentState.value.numberToContactMapping.containsKey(phoneNumber) || recentState.value.numberToSuggestedNameMapping.containsKey(
            phoneNumber
        )
        -> {
            // Inside the branch the saved contact's name wins; a suggested name is used only when
            // that name is null.
            val name = recentState.value.numberToContactMapping[phoneNumber]?.name
            if (name != null) {
                doesNoNameFound.value = false
                name to false
            } else {
                val suggestedName = recentState.value.numberToSuggestedNameMapping[phoneNumber]
                if (suggestedName != null) {
                    doesNoNameFound.value = false
                    suggestedName to true
                } else {
                    doesNoNameFound.value = true
                    phoneNumber to false
                }
            }
        }

        // Case 2: Default case, using phone number as fallback
        else -> {
            doesNoNameFound.value = true
            phoneNumber to false
        }
    }
}
