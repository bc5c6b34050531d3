/*
 * Holds a single stored composable lambda whose body calls o0.c0_2.a.a().
 */
package app.ui.screens

import androidx.compose.runtime.Composable

internal object ComposableSingletonsA {
  val lambda1: @Composable () -> Unit = ComposableLambdaInstance(1710576289, false) {
    o0.c0_2.a.a()
  }
}
