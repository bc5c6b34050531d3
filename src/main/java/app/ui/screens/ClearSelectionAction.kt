/*
 * Closes the dialog by clearing its visibility flag, then passes the selected-items list object
 * itself to the confirm callback.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class ClearSelectionAction(
  private val showDialog: MutableState<Boolean>,
  private val onConfirm: (List<String>) -> Unit,
  private val selectedItems: SnapshotStateList<String>
) : () -> Unit {
  override operator fun invoke() {
    showDialog.value = false
    onConfirm.invoke(selectedItems)
  }
}
