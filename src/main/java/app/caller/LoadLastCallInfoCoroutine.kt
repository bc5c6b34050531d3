/*
 * Reads the stored last-call text for a number and, when it is non-blank, reveals the
 * lastCallInfoTv view and sets that text on the Main thread. Empty or blank text leaves the view
 * as it was inflated.
 */
package app.caller

import android.view.View
import android.widget.TextView
import com.im.block_spam_call_caller_id.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadLastCallInfoCoroutine(
    private val dialog: CallerAlertOverlay,
    private val number: String,
    private val dialogView: View
) {

    suspend fun run() {
        val lastCallInfo = dialog.preferences.getLastCallInfo(number)
        if (lastCallInfo.isNotBlank()) {
                withContext(Dispatchers.Main) {
                    val lastCallTV = dialogView.findViewById<TextView>(R.id.lastCallInfoTv)!!
                    lastCallTV.visibility = View.VISIBLE

                    lastCallTV.text = lastCallInfo
                }

        }
    }

}
