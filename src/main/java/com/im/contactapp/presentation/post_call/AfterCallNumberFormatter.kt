/*
 * Asks for an in-app review when the caller has a name or is marked spam and feedback is not
 * loading. It then writes the number, without its country code, into formattedNumber, and its
 * first four characters into prefix.
 */
package com.im.contactapp.presentation.post_call

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.calls.CallUtils
import app.calls.AfterCallData
import app.update.InAppReviewHelper

class AfterCallNumberFormatter(
    private val activity: AfterCallActivity,
    private val state: State<AfterCallData>,
    private val formattedNumber: MutableState<String>,
    private val prefix: MutableState<String>
) {

    fun format() {
        if (!activity.feedbackViewModel.loading.value && (state.value.name.isNotBlank() || state.value.isSpam)) {
            InAppReviewHelper.requestReview(activity)
        }

        val number = state.value.phNumber
        val cleanNumber = CallUtils.stripCountryCode(number)
        formattedNumber.value = cleanNumber
        // For numbers of four characters or fewer, prefix keeps whatever value it held before.
        if (formattedNumber.value.length > 4) {
            prefix.value = formattedNumber.value.substring(0, 4)
        }
    }
}
