/*
 * Draws the bottom panel of the permissions onboarding: a rounded-top surface holding a horizontal
 * pager of permission pages with a dot indicator beneath it. The caller owns the PagerState and
 * moves pages by changing tempIndexToMove. Each page shows a subtitle and a button that reports
 * its PermissionType back through onPermissionClicked.
 */
package app.onboarding.permissions

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.screens.PagerIndicatorOrganism
import app.ui.screens.SmallLightButton
import app.ui.SpanText
import com.im.contactapp.presentation.onboarding.permissions.perm_ui.PagerItemInfo
import androidx.compose.material3.MaterialTheme
import com.im.contactapp.presentation.onboarding.permissions.perm_ui.PermissionType
import theme.AccentColor
import theme.TextColor

@Composable
fun PermissionsBottomContent(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    tempIndexToMove: Int,
    pagerItems: List<PagerItemInfo>,
    onPermissionClicked: (PermissionType) -> Unit
) {
    // Keyed on tempIndexToMove, so the scroll runs on first composition and again whenever the
    // index changes, cancelling any scroll still in flight. The 600 ms tween sets the pace.
    LaunchedEffect(tempIndexToMove) {
        pagerState.animateScrollToPage(tempIndexToMove, animationSpec = tween(600))  // Scroll with animation
    }
    // Order matters here: clip comes before background so the fill gets rounded top corners, and
    // padding comes after so the 48 dp sits inside the coloured area. pagerItems is indexed by
    // page, so the pager's page count must not exceed its size.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(MaterialTheme.colorScheme.background)
            .padding(vertical = 48.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // HorizontalPager for swiping between screens
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth()
        ) { page: Int ->
            PermissionItem(
                modifier = Modifier.fillMaxWidth(),
                info = pagerItems[page],
                onPermissionClicked = onPermissionClicked
            )
        }
        // Page indicator (dots)
        Spacer(modifier = Modifier.height(16.dp))
        // Reads the same pagerState, so the selected dot follows both user swipes and the animated
        // scroll above.
        PagerIndicatorOrganism(
            pagerState = pagerState,
            shape = CircleShape,
            unselectedColor = TextColor,
            selectedColor = AccentColor
        )
    }
}

/**
 * One pager page. The button passes back info.type so the caller can tell which page's permission
 * was tapped.
 */
@Composable
fun PermissionItem(
    modifier: Modifier = Modifier,
    info: PagerItemInfo,
    onPermissionClicked: (PermissionType) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SpanText(text = info.subtitle, color = TextColor, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(12.dp))
        SmallLightButton(
            modifier = Modifier.fillMaxWidth(),
            text = info.buttonText,
        ) {
            onPermissionClicked(info.type)
        }
    }
}
