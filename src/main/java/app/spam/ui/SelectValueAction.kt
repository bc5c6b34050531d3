package app.spam.ui

import androidx.compose.runtime.MutableState

/**
 * Writes the given value, not necessarily empty, into the state.
 */
class SelectValueAction(private val state: MutableState<String>, private val value:String):
    ()->Unit{
    override fun invoke() {
        state.value=value
    }
}
