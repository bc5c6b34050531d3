/*
 * Shows a hint string from resources, centered in a box that fills its parent. It is drawn inside
 * an animated-visibility scope, so SearchComposables can pass it as that scope's content lambda.
 */
package recents.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.im.block_spam_call_caller_id.R
import app.ui.BodyText

internal object AnimatedHintContent {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Box(modifier = Modifier.fillMaxSize()) {
            BodyText(
                text = stringResource(
                    R.string.search_result_from_contact_recent_ai_suggestion_will_be_shown_here
                ),
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.k,
                textAlign = TextAlign.Center
            )
        }
    }
}
