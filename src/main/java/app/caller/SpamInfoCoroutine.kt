/*
 * Applies a number-detail lookup result to the alert overlay. It shows spam info when the cleaned
 * suggested name contains a spam keyword, or when the model is flagged as spam with reports. It
 * then shows any non-blank cleaned name. requestCallerId calls it on Main.
 */
package app.caller

import app.calls.removeCommonWords
import com.im.contactapp.data.models.GenericNumberDetailNetworkModel
import app.util.DebugLog

class SpamInfoCoroutine(
    private val dialog: CallerAlertOverlay,
    private val model: GenericNumberDetailNetworkModel
) {

    fun run() {
        val callerName = removeCommonWords(model.suggestedName)
        val isSpamName = callerName.contains("spam",true)
                || callerName.contains("fraud",true)
                ||callerName.contains("recorded call",true)
        if (isSpamName || (model.isSpam && model.reportedCount > 0)) {
            // A keyword match with no reports falls back to 10 (for example, "Spam caller" with
            // reportedCount 0 gives 10); otherwise the reported count is used, so 7 gives 7.
            val markSpamCount = if (isSpamName && model.reportedCount <= 0L) 10
                                else model.reportedCount.toInt()
            dialog.showSpamInfo(markSpamCount, model.spamText ?: "")
        }
        if (callerName.isNotBlank()) {
            CallerAlertOverlay.showCallerName(dialog, callerName)
        }
        DebugLog.log(CallerAlertOverlay::class.java, "validating spam result = $model")
    }

}
