package app.caller

import androidx.compose.foundation.layout.f
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.im.block_spam_call_caller_id.R
import o0.l1_2
import o0.t0_2

@Composable
fun CloseIconComposableContent() {
  // Despite the name, the icon resource drawn is ic_dial.
  val closeIconResId: Int = R.drawable.ic_dial
  val closeIconColor: Color = t0_2.a_5.current.d
  // Drawn at 14dp with the content description "Close" for accessibility, tinted from the local
  // value read above.
  l1_2.a(
    painterResource(closeIconResId),
    "Close",
    Modifier.f(14.dp),
    closeIconColor
  )
}
