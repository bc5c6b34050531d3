/*
 * Callback that flips the held boolean state whatever value it receives, then forwards the
 * received value to onChange.
 */
package app.onboarding

import androidx.compose.runtime.MutableState

class ToggleStateAction(
    val state: MutableState<Boolean>,
    val onChange: (Boolean) -> Unit,
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        state.value = !state.value
        onChange(value)
    }
}
