/*
 * Callback object that sets its boolean state to true when invoked.
 */
package app.spam.ui

import androidx.compose.runtime.MutableState

class SetTrueAction(private val state: MutableState<Boolean>): ()->Unit{
    override fun invoke() {
        state.value=true
    }
}
