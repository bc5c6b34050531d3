/*
 * Passes each lifecycle event to the callback currently held in the State, so the callback can
 * change without re-adding the observer.
 */
package ads.ui

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleEventForwarder(
    private val onEventState: State<(LifecycleOwner, Lifecycle.Event) -> Unit>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        onEventState.value(source, event)
    }
}
