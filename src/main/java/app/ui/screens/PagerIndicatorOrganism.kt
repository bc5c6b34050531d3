/*
 * Draws one indicator per pager page in a centered horizontal row that follows the pager's current
 * page. The selected page is derived from the PagerState. Each change starts an animated scroll
 * that keeps the selected indicator near the row's middle. Items are drawn as clipped, shaped
 * boxes when a shape is given, and otherwise as tinted icons. An optional click handler receives
 * the tapped page index through PageSelectAction.
 */
package app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.IndicatorColor
import theme.PrimaryColor as IndicatorSelectedColor

@Composable
fun PagerIndicatorOrganism(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    spacing: Dp = 16.dp,
    shape: Shape? = null,
    iconRes: Int? = null,
    itemSize: Dp = 8.dp,
    selectedColor: Color = IndicatorSelectedColor,
    unselectedColor: Color = IndicatorColor,
    onClick: ((Int) -> Unit)? = null,
) {
    // With zero or one page nothing is drawn and no list state is remembered, so a single page
    // shows no indicator.
    if (pagerState.pageCount <= 1) return

    val listState = rememberLazyListState()
    val density = LocalDensity.current
    val spacingPx = with(density) { spacing.toPx() }

    // derivedStateOf makes readers react only when the current page index changes, not on every
    // pager offset update.
    val currentPage by remember {
        derivedStateOf { pagerState.currentPage }
    }
    val pageCount = pagerState.pageCount

    LaunchedEffect(currentPage) {
        // Shift by half the viewport width so the current indicator moves toward the middle of the row
        val offset = (spacingPx / 2 - listState.layoutInfo.viewportSize.width / 2).toInt()
        // Example: 16.dp spacing at density 2 gives 32px, and with a 400px viewport the offset is
        // 16 - 200 = -184. Before the row is measured the viewport width is 0, so the offset is
        // just half the spacing.
        listState.animateScrollToItem(currentPage, scrollOffset = offset)
    }

    // User scrolling is disabled, so the row moves only through the scroll effect above.
    LazyRow(
        modifier = modifier,
        state = listState,
        horizontalArrangement = Arrangement.Center,
        userScrollEnabled = false,
    ) {
        // Read once per content pass so every item lambda compares against the same selected page.
        val selectedPage = currentPage
        // A shape takes precedence over iconRes, and when both are null the row emits no items.
        if (shape != null) {
            // Half the spacing on each side of every item adds up to the full spacing between
            // neighbours.
            items(pageCount) { page ->
                Box(
                    modifier = Modifier
                        .padding(horizontal = spacing / 2)
                        .size(itemSize)
                        .clip(shape)
                        .background(if (page == selectedPage) selectedColor else unselectedColor)
                        .then(
                            if (onClick != null) Modifier.clickable(onClick = PageSelectAction(page, onClick))
                            else Modifier
                        )
                )
            }
        } else if (iconRes != null) {
            // Icons keep their own painter size, because itemSize is not applied here; only tint,
            // padding and click are set.
            items(pageCount) { page ->
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(if (page == selectedPage) selectedColor else unselectedColor),
                    modifier = Modifier
                        .padding(horizontal = spacing / 2)
                        .then(
                            if (onClick != null) Modifier.clickable(onClick = PageSelectAction(page, onClick))
                            else Modifier
                        )
                )
            }
        }
    }
}
