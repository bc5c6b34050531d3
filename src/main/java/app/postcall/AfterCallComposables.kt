/*
 * Holds composable slot lambdas for the after-call screen. Each one draws an icon or label tinted
 * from LocalAfterCallColors, so it takes the colors of whichever composition invokes it.
 */
package app.postcall

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

public object AfterCallComposables {

        /**
         * The tint is read each time the lambda composes, not fixed when the object is created.
         */
        val closeButtonLambda: @Composable () -> Unit = {
            Icon(k0.h_2.a(), "Close", tint = LocalAfterCallColors.current.primary)
        }

        val closeTextLambda: @Composable () -> Unit = {
            Icon(k0.n_2.a(), "Close", tint = LocalAfterCallColors.current.primary)
        }

        val suggestLabelLambda: @Composable() (() -> Unit) = {
            Text(text="Suggest ", color= LocalAfterCallColors.current.accent, fontSize = 16.sp)
        }

        val emptyTextLambda: @Composable () -> Unit = {
            Icon(k0.t_2.a(), "", Modifier.width(4.dp).padding(30.dp), tint = LocalAfterCallColors.current.primary)
        }
}
