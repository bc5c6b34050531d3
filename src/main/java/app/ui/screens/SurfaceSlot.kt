/*
 * Holds one shared composable lambda that draws the default Material 3 bottom sheet drag handle.
 */
package app.ui.screens

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

object SurfaceSlot {
  /**
   * The bottom sheet defaults are experimental Material 3 API, so this property must opt in to use
   * them.
   */
  @OptIn(ExperimentalMaterial3Api::class)
  val surfaceLambda = @Composable {
    BottomSheetDefaults.DragHandle()
  }
}
