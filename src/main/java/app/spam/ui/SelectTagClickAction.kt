/*
 * Click handler storing its fixed tag into the shared selection state.
 */
package app.spam.ui

import androidx.compose.runtime.MutableState

class SelectTagClickAction(private val state: MutableState<String>, private val value:String):
    ()->Unit{
    override fun invoke() {
        state.value=value
    }
}
