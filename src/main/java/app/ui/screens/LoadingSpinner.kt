/*
 * Draws a 48 dp canvas spinner: a ring of light grey spokes, with four darker spokes whose opacity
 * rises toward the leading one. These stepping spokes move around the ring as an endless animation
 * advances, and each frame redraws the whole set.
 */
package app.ui.screens

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.drawscope.rotate
import kotlin.math.min

@Composable
fun LoadingSpinner(modifier: Modifier = Modifier) {
    // Runs from 0 to 12 linearly every 960 ms and then restarts. Since 12 spokes of 30 degrees
    // make a full turn, the jump back to 0 lands on the same spoke position.
    val infiniteTransition = rememberInfiniteTransition("").animateFloat(
        initialValue = 0f,
        targetValue = 12f,
        animationSpec = infiniteRepeatable(
            tween(960, 0, LinearEasing),
            RepeatMode.Restart,
        ),
        label = ""
    )

    Canvas(modifier = modifier.size(48.dp)) {
        val width = size.width
        val height = size.height
        val lineWidth = width * 0.3f
        val lineHeight = height / 8
        // Half the smaller side rounds each end into a pill; on a 48 by 48 canvas a spoke is 14.4
        // by 6, giving a radius of 3.
        val cornerRadius = CornerRadius(min(lineWidth, lineHeight) / 2, min(lineWidth, lineHeight) / 2)

        // Static spokes, one every 30 degrees
        for (i in 0..360 step 30) {
            // rotate turns about the canvas centre, so each spoke, drawn flush against the right
            // edge, swings around the middle.
            rotate(i.toFloat()) {
                drawRoundRect(
                    color = Color.LightGray.copy(alpha = 0.7f),
                    topLeft = Offset(width - lineWidth, (height - lineHeight) / 2),
                    size = Size(lineWidth, lineHeight),
                    cornerRadius = cornerRadius
                )
            }
        }

        // Highlighted spokes following the animated position, fading in one by one
        val angleStep = 360f / 12
        for (i in 1..4) {
            val alpha = (0.2f + (i * 0.2f)).coerceIn(0f, 1f)
            // toInt makes the highlight tick one spoke every 80 ms instead of sliding. At value
            // 2.7, the four spokes sit at 90, 120, 150 and 180 degrees with alpha 0.4, 0.6, 0.8
            // and 1.0.
            rotate((infiniteTransition.value.toInt() + i.toFloat()) * angleStep) {
                drawRoundRect(
                    color = Color.Gray.copy(alpha = alpha),
                    topLeft = Offset(width - lineWidth, (height - lineHeight) / 2),
                    size = Size(lineWidth, lineHeight),
                    cornerRadius = cornerRadius
                )
            }
        }
    }
}
