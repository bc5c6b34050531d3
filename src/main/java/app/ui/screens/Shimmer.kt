/*
 * Draws thin divider lines and supplies an animated gradient background for loading placeholders.
 * The two composables paint static lines in the theme's onSurface color. The modifier extension
 * runs an endless transition that sweeps a narrow gray band left to right, clipped to the given
 * rounded shape.
 */
package app.ui.screens

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Thin horizontal line that fades out towards both ends.
@Composable
fun Shimmer() {
    // Brush.linearGradient without start and end spans the bounds corner to corner, which on a
    // 0.5dp tall line reads as left to right.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.01f),
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f),
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.01f)
                    )
                )
            )
    )
}

// Thin vertical line of the given height.
@Composable
fun ShimmerBox(modifier: Modifier, height: Float = 50f) {
    Spacer(
        modifier = Modifier
            .width(0.5.dp)
            .height(height.dp)
            .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f))
    )
}

fun Modifier.shimmerBrushModifier(shape: RoundedCornerShape): Modifier {
    val durationMillis = 1000
    val delayMillis = 500
    val fadeWidth = 270f
    val shimmerColors = listOf(
        Color.Gray.copy(alpha = 0.01f),
        Color.Gray.copy(alpha = 0.3f),
        Color.Gray.copy(alpha = 0.01f)
    )

    // composed builds the modifier inside each call site's composition, so every decorated element
    // gets its own remembered transition instead of sharing one.
    return composed {
        val transition = rememberInfiniteTransition()
        // The offset runs from 0 to 1080 pixels (270 times 4) over 1000ms after a 500ms pause,
        // then restarts at 0. The band covers offset minus 270 to offset, so it starts just off
        // the left edge (-270 to 0) and ends at 810 to 1080.
        val offset by transition.animateFloat(
            initialValue = 0f,
            targetValue = fadeWidth * 4,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = durationMillis, delayMillis = delayMillis)
            )
        )
        background(
            brush = Brush.linearGradient(
                colors = shimmerColors,
                start = Offset(offset - fadeWidth, 0f),
                end = Offset(offset, 0f)
            ),
            shape = shape
        )
    }
}
