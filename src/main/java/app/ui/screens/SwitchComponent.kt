/*
 * Draws an animated on/off switch: a rounded track whose colour and gradient follow the checked
 * state, and a round thumb that slides from the left edge to the right. The checked state is kept
 * locally and seeded from isChecked. A tap flips it and reports the new value through onClick. The
 * thumb's size and position targets change on each flip and reach the thumb through tweens of
 * animDuration milliseconds.
 */
package app.ui.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import theme.PrimaryColor
import theme.SecondaryColor

@Composable
fun SwitchContent(
    modifier: Modifier = Modifier,
    widthSwitch: Float = 40f,
    sizeSwitch: Float = 20f,
    outerPadding: Float = 0f,
    thumbInset: Float = 2f,
    primaryColor: Color = PrimaryColor,
    secondaryColor: Color = SecondaryColor,
    tabColor: Color = PrimaryColor,
    isEnable: Boolean = true,
    isChecked: Boolean = false,
    animDuration: Int = 300,
    isReverse: Boolean = false,
    scaleFactor: Float = 0.6f,
    onClick: (Boolean) -> Unit = {}
) {

    // Keyed on isChecked, so a different value from the caller replaces the local toggle. Passing
    // the same value again keeps the local state.
    var checked by remember(isChecked) { mutableStateOf(isChecked) }
    // In reverse mode the thumb is scaled down while unchecked
    val switchTargetSize by remember(checked) {
        // With defaults (size 20, inset 2) the thumb is 16 dp. In reverse mode while unchecked it
        // is 16 × 0.6 = 9.6 dp.
        mutableStateOf(
            (if (!checked && isReverse) (sizeSwitch - 2 * thumbInset) * scaleFactor else sizeSwitch - 2 * thumbInset).dp
        )
    }
    val togglePositionTarget by remember(checked) {
        // With defaults the thumb moves 40 − 20 = 20 dp inside the inset area, so the 16 dp thumb
        // ends flush at 36 dp. That is the track width less both insets.
        mutableStateOf((if (checked) widthSwitch - sizeSwitch else 0f).dp)
    }

    // Animăm diametrul switch-ului
    val switchSize by animateDpAsState(
        targetValue = switchTargetSize,
        animationSpec = tween(durationMillis = animDuration), label = "switchSize"
    )
    val togglePositionX by animateDpAsState(
        targetValue = togglePositionTarget,
        animationSpec = tween(durationMillis = animDuration), label = "togglePositionX"
    )

    // With default colours, tabColor and primaryColor are both PrimaryColor, so only the gradient
    // shows the change.
    val trackColor = if (checked) primaryColor else tabColor

    // Unchecked, the gradient fades from white to transparent. Checked, it fades from transparent
    // to SecondaryColor, and each end colour animates between these values.
    val gradientStartColorAnim by animateColorAsState(
        targetValue = if (checked)
            Color.Transparent
        else
            Color.White
        ,
        label = "gradientStartColorAnim"
    )

    val gradientEndColorAnim by animateColorAsState(
        targetValue = if (checked)
            SecondaryColor
        else
            Color.Transparent
        ,
        label = "gradientStartColorAnim"
    )

    val gradient = Brush.horizontalGradient(listOf(
        gradientStartColorAnim, gradientEndColorAnim
    ))

    // Modifier order matters. Vertical padding lies outside the track, clip comes before the
    // backgrounds, the gradient is drawn over the track colour, and the last padding insets the
    // thumb by thumbInset.
    Box(
        modifier = modifier
            .padding(vertical = outerPadding.dp)
            .width(widthSwitch.dp)
            .height(sizeSwitch.dp)
            .clip(RoundedCornerShape(sizeSwitch.dp / 2)) // Colțuri rotunjite
            .background(color = trackColor)
            .background(brush = gradient, shape = RoundedCornerShape(sizeSwitch.dp / 2))
            .clickable {
                // A disabled switch still takes taps and shows ripple, but leaves checked
                // unchanged and does not call onClick.
                if (isEnable) {
                    checked = !checked
                    onClick(checked)
                }
            }
            .padding(thumbInset.dp)
    ) {
        // Glisorul
        Box(
            modifier = Modifier
                .size(switchSize)
                .offset { IntOffset(togglePositionX.roundToPx(), 0) }
                .clip(CircleShape)
                .background(color = secondaryColor)
        )
    }
}
