/*
 * Draws a full-width, single-line rounded button with a thin outline, and runs the caller's
 * callback on each click. When the caller omits the colours, they are read from the current
 * MaterialTheme.
 */
package app.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun CustomButton(
    buttonTxt: String,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    onClicked: (() -> Unit)
) {
    // Only containerColor feeds these button colours; the label's colour is passed straight to
    // Text below from contentColor.
    val colors = ButtonDefaults.buttonColors(
        containerColor = containerColor,
        contentColor = containerColor
    )
    // The width is filled first and then inset by 40 dp on each side. The border comes after the
    // padding, so it traces the button's 12 dp rounded outline.
    val constrainModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 40.dp)
        .border(0.5.dp, MaterialTheme.colorScheme.onTertiary, RoundedCornerShape(12.dp))

    // The 48 dp horizontal content padding narrows the room for the label, and text longer than
    // one line is cut rather than wrapped.
    Button(
        onClick = { onClicked() },
        modifier = constrainModifier,
        shape = RoundedCornerShape(12.dp),
        colors = colors,
        contentPadding = PaddingValues(horizontal = 48.dp, vertical = 16.dp),
        content = {
            Text(
                text = buttonTxt,
                color = contentColor,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            )
        })
}
