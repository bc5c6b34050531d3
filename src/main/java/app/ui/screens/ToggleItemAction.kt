/*
 * Toggles one string in a shared observable list, removing it if present and appending it
 * otherwise.
 */
package app.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateList

class ToggleItemAction(
  private val items: SnapshotStateList<String>,
  private val item: String
) : () -> Unit {
  override operator fun invoke() {
    if (items.contains(item)) {
      items.remove(item)
    } else {
      items.add(item)
    }
  }
}
