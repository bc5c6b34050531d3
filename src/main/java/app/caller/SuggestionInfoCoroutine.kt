/*
 * Passes the suggested name to showCallerName for the given overlay.
 */
package app.caller

import com.im.contactapp.data.models.SuggestName

class SuggestionInfoCoroutine(var dialog: CallerAlertOverlay, private var suggestion: SuggestName) {

  suspend fun run() {
    val callerName = suggestion.name
    CallerAlertOverlay.showCallerName(dialog, callerName)
  }

}
