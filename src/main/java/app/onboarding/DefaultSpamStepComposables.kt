/*
 * Holds the first slide of the default-spam onboarding animation. It is a composable lambda with
 * an AnimatedVisibilityScope receiver, so it can be passed straight to the content parameter of
 * AnimatedVisibility.
 */
package app.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.im.block_spam_call_caller_id.R

/* ═══════════════════════════ ENABLE DEFAULT SPAM APP ═══════════════════════════ */

object DefaultSpamStepComposables {

    val DefaultSpamStep1Item: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box {
            // The image is pinned top-center at 250 dp. This is the same placement and size as the
            // second slide, so the two images line up while they swap.
            Image(
                painter = painterResource(R.drawable.default_spam_step1),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .size(250.dp)
            )
        }
    }
}
