/*
 * Click handler that writes its fixed string into the given state.
 */
package app.spam.ui

import androidx.compose.runtime.MutableState

class SelectTagAction(private val state: MutableState<String>, private val value:String):
    ()->Unit{
    override fun invoke() {
        state.value=value
    }
}
