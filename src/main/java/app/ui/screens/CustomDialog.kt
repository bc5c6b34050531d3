/*
 * Shows caller content in a full-height modal bottom sheet controlled by a shared boolean state.
 * Setting the flag to true starts an animated show, and the sheet is composed only while its state
 * reports it visible. Dismissing it writes false back into the same state.
 */
package app.ui.screens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomDialog(
  modifier: Modifier = Modifier,
  backgroundColor: Color = MaterialTheme.colorScheme.primary,
  enabled: Boolean = true,
  shouldShowDialog: MutableState<Boolean>,
  onDismiss: () -> Unit = NoOpAction.instance,
  content: @Composable (Modifier) -> Unit
) {
  val shouldShow by shouldShowDialog
  // With skipPartiallyExpanded, show() opens straight to full height with no half-open step.
  val scaffoldState = rememberModalBottomSheetState(
    skipPartiallyExpanded = true)
  // Keyed on the flag, so the effect restarts on each change and calls show() only when it becomes
  // true.
  LaunchedEffect(shouldShow) {
    if (shouldShow) {
      scaffoldState.show()
    }
  }
  // Composition depends on the sheet state, not the flag.
  if (scaffoldState.isVisible) {
    ModalBottomSheet(
      onDismissRequest = { shouldShowDialog.value = false },
      sheetState = scaffoldState,
      shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
      containerColor = backgroundColor,
      contentColor = backgroundColor,
      dragHandle = {},
    ) {
      content(modifier)
    }
  }
}
