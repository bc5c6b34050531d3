/*
 * Draws one clipped, coloured item of a lazy list, scaled by where its index sits relative to the
 * selected index: the selected item is at full size, nearby ones at 0.8 and the rest at 0.5. The
 * object holds fixed settings and is invoked once per item with an index. Clicks are wired only
 * when an onClick callback is given.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp

class SelectableItem(
    private val selectedIndex: Int,
    private val itemCount: Int,
    private val endPadding: Dp,
    private val shape: Shape,
    private val itemSize: Dp,
    private val selectedBorderColor: Color,
    private val borderColor: Color,
    private val onClick: ((Int) -> Unit)?) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val middleIndex = itemCount / 2
        val isSelected = index == selectedIndex
        // With itemCount 5 the middle is 2. If selectedIndex is 4, index 3 passes (3 > 2) but
        // index 1 does not; when selectedIndex is 2 or less, every index passes.
        val isWithinMiddleRange = index > selectedIndex - middleIndex || selectedIndex <= middleIndex
        // With selectedIndex 0 and itemCount 5, only index 4 counts as near the end, so it shrinks
        // to 0.5.
        val isNearEnd = (selectedIndex < middleIndex && index >= itemCount - 1) ||
                (selectedIndex >= middleIndex && index >= selectedIndex + middleIndex)

        val scale = when {
            isSelected -> 1.0f
            isWithinMiddleRange && !isNearEnd -> 0.8f
            else -> 0.5f
        }

        // The graphicsLayer scale shrinks only the drawing, so every item still takes its full
        // size and end padding in layout.
        val itemModifier = Modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .padding(end = endPadding)
            .clip(shape)
            .size(itemSize)
            .background(
                if (isSelected) selectedBorderColor
                else borderColor,
                shape
            )
            .then(
                onClick?.let {
                    Modifier.clickable(onClick = PageSelectAction(index, it))
                } ?: Modifier
            )

        Box(modifier = itemModifier)

    }
}
