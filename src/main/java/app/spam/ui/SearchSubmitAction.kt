package app.spam.ui

import android.content.Context

import app.calls.CallUtils

import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Implements () -> Unit so an instance can be passed directly wherever a submit callback is
 * expected.
 */
class SearchSubmitAction(
    private val queryState: MutableState<TextFieldValue>,
    private val appContext: Context,
    private val viewModel: RemoteDirectoryViewModel) : () -> Unit {

    override fun invoke() {

        // Queries shorter than 5 characters never reach the view model. The length counts every
        // character, including spaces or a leading "+".
        if (queryState.value.text.length < 5) {
            CallUtils.showToast(appContext, appContext.getString(R.string.error_min_size_to_search))
            return
        }

        // Passes the text exactly as typed, without trimming.
        viewModel.fetchNumberDetails(queryState.value.text)
    }
}
