/*
 * Shows three onboarding step images one at a time, cycling them automatically. A remembered step
 * index drives three stacked AnimatedVisibility blocks, and each block is visible only when the
 * index equals its own number. A LaunchedEffect logs an analytics event once, then advances the
 * index every two seconds for as long as the screen is composed. Between steps one image slides
 * out while the next slides in, so the two overlap briefly in the same box.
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.im.block_spam_call_caller_id.R
import analytics.Analytics
import kotlinx.coroutines.delay

/**
 * Overlay permission onboarding screen.
 *
 * Cycles 3 step images with slide animations,
 * auto-advancing every 2 seconds.
 */
@Composable
fun EnableOverlayPermissionScreen() {
    // Holds the step index in the range 0..2. It survives recomposition, but because it uses
    // remember rather than rememberSaveable it resets to 0 after a configuration change.
    val currentStep = remember { mutableStateOf(0) }

    // Keyed on Unit, so it starts once when the screen enters composition. Leaving composition
    // cancels the coroutine, which is the only thing that stops the endless loop.
    LaunchedEffect(Unit) {
        Analytics.logEvent("CALLER_DIALOG_SCREEN_RENDERED")
        // Keeps step 0 on screen for two seconds before the first advance.
        delay(2000)
        while (true) {
            // Wraps modulo 3 (0 → 1 → 2 → 0), matching the three visibility blocks below. Adding
            // or removing a step means changing this divisor too.
            currentStep.value = (currentStep.value + 1) % 3
            delay(2000)
        }
    }

    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // All three images share this fixed 170dp box, so an entering image and an exiting image
        // occupy the same spot.
        Box(
            modifier = Modifier
                .height(170.dp)
                .fillMaxWidth()
        ) {
            // Step 0 slides in from the left over 500ms and out to the left over 200ms. For
            // example, with a width of 1080px it enters starting at x = -1080.
            androidx.compose.animation.AnimatedVisibility(
                visible = currentStep.value == 0,
                enter = slideInHorizontally(
                    animationSpec = tween(500),
                    initialOffsetX = SlideInNegativeOffset
                ),
                exit = slideOutHorizontally(
                    animationSpec = tween(200),
                    targetOffsetX = SlideOutNegativeOffset
                )
            ) {
                Image(
                    painter = painterResource(R.drawable.overlay_permission_step1),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .height(170.dp)
                        .fillMaxWidth()
                )
            }
            // Step 1 enters from the right and leaves to the left, continuing the forward slide.
            androidx.compose.animation.AnimatedVisibility(
                visible = currentStep.value == 1,
                enter = slideInHorizontally(
                    animationSpec = tween(500),
                    initialOffsetX = SlideInPositiveOffset
                ),
                exit = slideOutHorizontally(
                    animationSpec = tween(200),
                    targetOffsetX = SecondStepSlideOutOffset
                )
            ) {
                Image(
                    painter = painterResource(R.drawable.overlay_permission_step2),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .height(170.dp)
                        .fillMaxWidth()
                )
            }
            // Step 2 enters from the right but exits to the right. When the index wraps to 0, this
            // image moves right while step 0 comes in from the left.
            androidx.compose.animation.AnimatedVisibility(
                visible = currentStep.value == 2,
                enter = slideInHorizontally(
                    animationSpec = tween(500),
                    initialOffsetX = ThirdStepSlideInOffset
                ),
                exit = slideOutHorizontally(
                    animationSpec = tween(200),
                    targetOffsetX = SlideOutPositiveOffset
                )
            ) {
                // fillMaxSize here fills the same 170dp by full-width box that the other images
                // get through their explicit height and width.
                Image(
                    painter = painterResource(R.drawable.overlay_permission_step3),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxSize()
                )
            }
        }
    }
}
