/*
 * Holds one stored composable lambda that draws an Icon described as ViewRecentsIcon, tinted from
 * o0.t0_2.a_5.current.d.
 */
package app.ui.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletonsB {
  val lambda1: @Composable () -> Unit = ComposableLambdaInstance(738501344, false) {
    Icon(k0.b_2.a(),"ViewRecentsIcon",
        tint = o0.t0_2.a_5.current.d)
  }
}
