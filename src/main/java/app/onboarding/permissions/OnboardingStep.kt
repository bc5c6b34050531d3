/*
 * Compose pieces for the onboarding header: a row showing the current step out of the total, plus
 * an optional tappable skip label followed by a tinted right-arrow icon.
 */
package app.onboarding.permissions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.BodyText
import app.ui.HeaderText
import com.im.block_spam_call_caller_id.R
import theme.TextColor

/**
 * A null contentDescription leaves the arrow out of accessibility. The tint defaults to cyan,
 * which StepSkipContent keeps because it passes no color.
 */
@Composable
fun ArrowIcon(modifier: Modifier = Modifier, color: Color = Color.Cyan) {
    Icon(
        painter = painterResource(id = R.drawable.ic_right_arrow), // Right arrow
        contentDescription = null,
        modifier = modifier,
        tint = color
    )
}


@Composable
fun StepSkipContent(
    stepCount: Int,
    stepTotal: Int,
    onSkipClicked: () -> Unit,
    showSkip: Boolean = true
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 4.dp, end = 32.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // stepCount is zero-based, so stepCount 0 with stepTotal 4 formats as 1 and 4. The header
        // takes 85% of the row width, leaving the rest for skip.
        HeaderText(
            stringResource(R.string.step, stepCount + 1, stepTotal),
            modifier = Modifier.fillMaxWidth(0.85f),
            color = TextColor
        )

        // With showSkip false only the header is drawn. The clickable covers the whole
        // label-plus-arrow row, not just the text.
        if (showSkip) {
            Row(
                modifier = Modifier.clickable { onSkipClicked() },
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                BodyText(stringResource(R.string.skip), color = TextColor)
                ArrowIcon(modifier = Modifier.size(20.dp))
            }
        }
    }
}
