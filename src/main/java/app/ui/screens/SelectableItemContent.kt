/*
 * Draws one icon of a lazy list at full size and in selectedColor when its index equals
 * selectedItem, and shrunk and in unselectedColor otherwise. When onClick is given, a tap reports
 * the item's index. The item does not change selectedItem itself, so the caller must pass a new
 * value for the highlight to move.
 */
package app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

class SelectableItemContent(val selectedItem: Int, val itemSize: Float, val onClick: ((Int) -> Unit)?, val iconRes: Int, val selectedColor: Color, val unselectedColor: Color) {
    @Composable
    fun LazyItemScope.Item(i: Int) {
        val isSelected = i == selectedItem
        // graphicsLayer scales only the drawing, not layout. With itemSize 48, every item takes 48
        // dp, but unselected icons appear about 28.8 dp wide.
        val scaleFactor = if (isSelected) 1f else 0.6f
        // The selected icon is tinted with selectedColor and all others with unselectedColor.
        val iconColor = if (isSelected) selectedColor else unselectedColor

        val itemModifier = Modifier
            .graphicsLayer {
                scaleX = scaleFactor
                scaleY = scaleFactor
            }
            .size(itemSize.dp)
            .let {
                // Without onClick, no clickable modifier is added, so the item has no ripple or
                // click semantics.
                if (onClick != null) it
                    .clickable {
                        onClick(i)
                    }
                else it
            }

        Box(modifier = itemModifier) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(itemSize.dp),
                colorFilter = ColorFilter.tint(iconColor)
            )
        }
    }
}
