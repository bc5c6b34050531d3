/*
 * Records "CrossButton" as the dismiss reason in the shared state, then suspends until the given
 * sheet finishes its hide animation.
 */
package app.ui.screens

import androidx.compose.material3.SheetState as ModalBottomSheetState
import androidx.compose.runtime.MutableState

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
suspend fun BottomSheetHideRoutine(
    closeButtonState: MutableState<String>,
    sheetState: ModalBottomSheetState,
) {
    closeButtonState.value = "CrossButton"
    sheetState.hide()
}
