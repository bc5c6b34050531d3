/*
 * Paints a shaped background with a looping white gradient sweep, and an infinite float animation
 * supplies each frame's gradient position.
 */
package app.ui.screens

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

fun Modifier.shimmerModifier(
    durationMillis: Int,
    delayMillis: Int,
    fadeWidth: Float,
    shape: Shape
): Modifier = composed {
    val color = Color.White
    // Alphas rise to full white at the centre and fall back symmetrically, so the band is
    // brightest mid-gradient.
    val colors = listOf(
        color.copy(alpha = 0.3f),
        color.copy(alpha = 0.5f),
        color.copy(alpha = 1.0f),
        color.copy(alpha = 0.5f),
        color.copy(alpha = 0.3f)
    )

    val transition = rememberInfiniteTransition(label = "")
    // The value climbs from 0 to durationMillis plus delayMillis within durationMillis, then
    // restarts; for 1000 and 500 it covers 1500 in one second.
    val anim = transition.animateFloat(
        initialValue = 0f,
        targetValue = (durationMillis + delayMillis).toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = FastOutLinearInEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "Shimmer loading animation"
    )

    // Start trails end by delayMillis on x, so with value 1200 and delay 500 the gradient runs
    // from (700, 0) to (1200, fadeWidth).
    background(
        brush = Brush.linearGradient(
            colors = colors,
            start = Offset(anim.value - delayMillis, 0f),
            end = Offset(anim.value, fadeWidth)
        ),
        shape = shape
    )
}
