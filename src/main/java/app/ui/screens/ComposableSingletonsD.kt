/*
 * Holds two stored composable lambdas. One draws an Icon described as close, tinted with the k
 * value of o0.t0_2.a_5.current and wrapped in nested modifiers that include the n value. The other
 * runs in a RowScope and shows the activate string resource as text at size m8.a_2.J(16).
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.im.block_spam_call_caller_id.R

internal object ComposableSingletonsD {
  val lambda1: @Composable () -> Unit = ComposableLambdaInstance(-696798593,
      false) {
    val color = o0.t0_2.a_5.current.k
    Icon(k0.h_2.a(), "close",
        modifier = androidx.compose.foundation.layout.d_2.f(androidx.compose.foundation.layout.e_2.j(androidx.compose.foundation.c_2.c(Modifier,
            o0.t0_2.a_5.current.n, g0.f_2.a), 24f), 2f), tint = color)
  }

  val lambda2: @Composable RowScope.() -> Unit = ComposableLambdaInstance(793500939, false) {
    val str = gd.b_2.u0(R.string.activate)
    val size = m8.a_2.J(16)
    Text(str, color = o0.t0_2.a_5.current.d, fontSize = size)
  }
}
