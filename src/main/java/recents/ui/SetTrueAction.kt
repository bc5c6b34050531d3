/*
 * Invoking it sets the held MutableState to true; repeated calls leave it true.
 */
package recents.ui

import androidx.compose.runtime.MutableState

internal class SetTrueAction(
    private val visibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        visibleState.value = true
    }
}
