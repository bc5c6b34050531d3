/*
 * Turns a typed prefix into a block request. Input shorter than three characters only raises a
 * toast. Longer input is handed to BlockRegexTask in the background.
 */
package app.contact.nav

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.calls.CallUtils
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.DataStoreViewModel
import app.datastore.actions.BlockRegexTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BlockNumberAction(
    private val context: Context,
    private val dataStoreModel: DataStoreViewModel
) : Function1<String, Unit> {
    override fun invoke(prefix: String) {
        // length counts every character, so "12" shows the toast while "+12" passes.
        if (prefix.length < 3) {
            CallUtils.showToast(
                context,
                context.getString(R.string.add_at_least_three_digits_to_block_them)
            )
        } else {
            val blockNum = listOf(prefix)
            // invoke returns at once. The task runs later on Dispatchers.IO within the view
            // model's scope.
            dataStoreModel.viewModelScope.launch(Dispatchers.IO) { BlockRegexTask(dataStoreModel, blockNum).run() }
        }
    }
}
