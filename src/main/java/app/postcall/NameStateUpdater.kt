package app.postcall

import androidx.compose.runtime.MutableState
import m2.c0_2

// Stores the edited name in its state.
internal class NameStateUpdater(private val nameState: MutableState<c0_2>) : (c0_2) -> Unit {
    /**
     * Writing the state recomposes every composable that reads nameState.
     */
    override fun invoke(v: c0_2) {
        nameState.value = v
    }
}
