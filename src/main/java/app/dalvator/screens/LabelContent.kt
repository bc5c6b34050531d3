package app.dalvator.screens

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.unit.sp
import o0.t0_2

class LabelContent(val text: String, val padding: Int) {
    /**
     * Content extends RowScope, so it can only be called inside a Row.
     */
    @Composable
    fun RowScope.Content() {
        Text(
            text = text,
            color = t0_2.a_5.current.d,
            fontSize = 16.sp,
        )
    }
}
