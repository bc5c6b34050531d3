/*
 * Draws the bottom tab bar, which slides in or out depending on the sign of the selected index. It
 * also draws the tab items, whose icons grow when selected. The bar's visibility and every item
 * read one shared selectedTab state, which NavTabItem overwrites with its own index on click.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.ui.SubtitleText

@androidx.compose.runtime.Composable
fun showNavTabs(
    navController: NavController,
    selectedTab: MutableState<Int>,
    containerColor: Color,
    selectedColor: Color,
    unselectedColor: Color,
    initAds: Function0<Unit>
) {
    // Any negative index hides the whole bar: -1 hides it, while 0 or above shows it.
    val isVisible = selectedTab.value >= 0
    // Enter and exit are both 300 ms vertical slides, with offsets taken from TabBarEnterOffset
    // and TabBarExitOffset.
    AnimatedVisibility(
        visible = isVisible,
        enter = slideInVertically(
            animationSpec = tween(300),
            initialOffsetY = TabBarEnterOffset
        ),
        exit = slideOutVertically(
            animationSpec = tween(300),
            targetOffsetY = TabBarExitOffset
        )
    ) {
        // Rounding only the top corners at 30 dp and clipping to that shape keeps the bar's
        // background inside the outline.
        val shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp)
        val background = containerColor.copy(alpha = 0.6f)
        val onSurface = containerColor.copy(alpha = 0.6f)
        val modifier = Modifier.fillMaxWidth().clip(shape)
        BottomAppBar(
            modifier = modifier,
            containerColor = background,
            contentColor = onSurface,
            tonalElevation = 16.dp,
            content = {
                BottomAppBarContent(
                    selectedTab,
                    selectedColor,
                    unselectedColor,
                    navController,
                    initAds
                )
            }
        )
    }
}

// highlightColor is accepted but not used.
@androidx.compose.runtime.Composable
fun NavTabItem(
    icon: Painter,
    title: String,
    selectedTab: MutableState<Int>,
    tabIndex: Int,
    highlightColor: Color,
    tint: Color,
    onClicked: () -> Unit
) {
    // The selected tab gets a larger icon; sizes are given in pixels.
    val iconSizePx = if (selectedTab.value == tabIndex) 32f else 20f
    // Dividing pixels by density gives dp; at density 2.0 the selected icon targets 16 dp and an
    // unselected one 10 dp.
    val targetIconSize = (iconSizePx / LocalDensity.current.density).dp
    // A change in selection animates the icon size over 500 ms with LinearOutSlowInEasing instead
    // of jumping.
    val iconSize by animateDpAsState(
        targetValue = targetIconSize,
        animationSpec = tween(durationMillis = 500, easing = LinearOutSlowInEasing),
        label = "selectedTabIconSize"
    )
    // The click lambda survives recompositions and is rebuilt only when selectedTab, tabIndex or
    // onClicked changes.
    val onClick = remember(selectedTab, tabIndex, onClicked) {
        {
            // Selection is written first, so onClicked already sees this tab's index in
            // selectedTab.
            selectedTab.value = tabIndex
            onClicked()
        }
    }
    // The whole 48 dp column is the click target, not only the icon.
    Column(
        modifier = Modifier.clickable(onClick = onClick).height(48.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = icon,
            contentDescription = "",
            modifier = Modifier.size(iconSize),
            tint = tint
        )
        Spacer(modifier = Modifier.height(2.dp))
        SubtitleText(text = title, color = tint)
    }
}
