/*
 * Stored composable lambda drawing an Icon described as back, tinted from o0.t0_2.a_5.current.d.
 */
package app.ui.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletonsE {
  val lambda1: @Composable () -> Unit = ComposableLambdaInstance(1606966121, false) {
    Icon(k0.c_2.a(), "back", tint = o0.t0_2.a_5.current.d)
  }
}
