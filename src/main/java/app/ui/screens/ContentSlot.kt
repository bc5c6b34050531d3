/*
 * Holds one shared composable lambda that draws nothing, for use as an empty content slot.
 */
package app.ui.screens

import androidx.compose.runtime.Composable

object ContentSlot {
  val slotContent: @Composable () -> Unit = {}
}
