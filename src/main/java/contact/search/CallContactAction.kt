/*
 * Wraps a saved contact as a no-argument click callback: invoking it forwards name and number to
 * onCall, or shows a toast when the number is empty.
 */
package contact.search

import android.content.Context
import app.calls.CallUtils
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.SavedContactData

class CallContactAction(
    private val contact: SavedContactData,
    private val onCall: (name: String, number: String) -> Unit,
    private val context: Context
) : () -> Unit {
        
    override fun invoke() {
        if (contact.number.isNotEmpty()) {
            // A null name is passed on as an empty string.
            onCall(contact.name ?: "", contact.number)
        } else {
            CallUtils.showToast(context, context.getString(R.string.no_number_found_saved_contact))
        }
    }
}
