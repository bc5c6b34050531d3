/*
 * Keeps two fixed composable slots, an empty one and the close icon, shared across callers.
 */
package app.caller

import androidx.compose.runtime.Composable

object ComposeLambdaHolder {
  val blankContentLambda: @Composable () -> Unit = { }

  val closeIconLambda: @Composable () -> Unit = {
    CloseIconComposableContent()
  }
}
