/*
 * Renders an onboarding screen that alternates two illustrations above a switch row for blocking
 * robot calls. EnableDefaultSpamAppScreen owns one boolean, which a launched coroutine flips every
 * two seconds. Two AnimatedVisibility blocks read that boolean with opposite visibility, so one
 * image slides in as the other slides out. SpamSettingSwitchRow keeps its own checked state,
 * seeded from its argument. It forwards every toggle to the caller's callback and also calls that
 * callback once with true on first composition.
 */
package app.onboarding

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import analytics.Analytics
import app.ui.screens.CustomSwitch as SpamSwitch
import theme.LocalAppColors
import app.ui.LabelText
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.DataStoreViewModel
import kotlinx.coroutines.delay

@Composable
fun EnableDefaultSpamAppScreen(viewModel: DataStoreViewModel) {
    // Starts true, so step 1 shows first. This flag is the only state that decides which
    // illustration is visible.
    var showDefaultSpamStep1 by remember { mutableStateOf(true) }

    // Keyed on Unit, so it runs once each time the screen enters composition. The render event is
    // logged once, and the loop below runs until the screen leaves composition, which cancels the
    // coroutine.
    LaunchedEffect(Unit) {
        Analytics.logEvent("DEFAULT_SPAM_SCREEN_RENDERED")
        // Step 1 stays on screen for 2000 ms before the first flip. After that each image shows
        // for two seconds: step 2 appears at 2 s, step 1 at 4 s, step 2 at 6 s.
        delay(2000)
        while (true) {
            showDefaultSpamStep1 = !showDefaultSpamStep1
            delay(2000)
        }
    }

    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 40.dp, vertical = 20.dp)
        ) {
            // Step 1 enters from the left (initial offset -fullWidth) over 500 ms and exits to the
            // left over 200 ms. The short exit clears it well before the incoming image finishes
            // sliding.
            androidx.compose.animation.AnimatedVisibility(
                modifier = Modifier.align(Alignment.TopCenter),
                visible = showDefaultSpamStep1,
                enter = slideInHorizontally(animationSpec = tween(500),
                    initialOffsetX = { fullWidth -> -fullWidth }),
                exit = slideOutHorizontally(
                    animationSpec = tween(200),
                    targetOffsetX = { fullWidth -> -fullWidth }
                ),
                content = DefaultSpamStepComposables.DefaultSpamStep1Item
            )
            // Mirrors the first block: it is visible when the flag is false and slides in from,
            // and out to, the right. Both blocks align top-center in the same Box, so they overlap
            // during a swap.
            androidx.compose.animation.AnimatedVisibility(
                modifier = Modifier.align(Alignment.TopCenter),
                visible = !showDefaultSpamStep1,
                enter = slideInHorizontally(
                    animationSpec = tween(500),
                    initialOffsetX = { fullWidth -> fullWidth }
                ),
                exit = slideOutHorizontally(
                    animationSpec = tween(200),
                    targetOffsetX = { fullWidth -> fullWidth }
                )
            ) {
                Image(
                    painter = painterResource(R.drawable.default_spam_step2),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .size(250.dp)
                )
            }
        }
        Spacer(modifier = Modifier.height(20.dp))

        // checked is fixed at true, so the switch starts on. Each toggle is passed to
        // viewModel.blockAllRobotoCalls.
        SpamSettingSwitchRow(
            titleText = stringResource(R.string.block_all_robot_calls),
            bodyText = "BLOCK_ALL_SPAM_CALLS",
            onCheckedChange = {
                viewModel.blockAllRobotoCalls(it)
            },
            checked = true
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
fun SpamSettingSwitchRow(
    modifier: Modifier = Modifier,
    titleText: String,
    onCheckedChange: ((Boolean) -> Unit) = {},
    bodyText: String = "",
    checked: Boolean
) {
    // Seeded from checked only on first composition. Because remember has no key, later changes to
    // the checked argument do not reset it.
    var showState by remember { mutableStateOf(checked) }
    // Runs once when the row enters composition and reports true whatever checked is. On this
    // screen that means blockAllRobotoCalls(true) is called as soon as the row shows.
    LaunchedEffect(Unit) {
        onCheckedChange(true)
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        LabelText(
            text = titleText,
            color = LocalAppColors.current.textPrimary,
            maxLines = 2
        )
        // The weighted spacer takes the free width and pushes the switch to the row's end.
        Spacer(Modifier.weight(1f))
        // Updates the local state first so the switch redraws, then forwards the same value to the
        // caller.
        SpamSwitch(
            thumbPadding = 6.dp,
            checked = showState,
            onCheckedChange = {
                showState = it
                onCheckedChange(it)
            }
        )
    }
}
