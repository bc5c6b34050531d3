/*
 * Provides reusable items for a lazy help list. Each item is a composable lambda with a
 * LazyItemScope receiver, so it can be passed directly as an item's content. One item shows
 * centered community help text followed by the privacy policy link; the other draws a faint
 * full-width divider.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.LocalAppColors
import app.ui.LinkText
import com.im.block_spam_call_caller_id.R

object HelpSectionComposables {

    val HelpCommunityItem: @Composable LazyItemScope.() -> Unit = {
        Column {
            Spacer(modifier = Modifier.height(24.dp))
            LinkText(
                text = stringResource(R.string.help_community_desc),
                color = LocalAppColors.current.textSecondary,
                textAlign = TextAlign.Center,
                maxLines = Int.MAX_VALUE
            )
            Spacer(modifier = Modifier.height(2.dp))
            PrivacyPolicyLink()
        }
    }

    /**
     * A full-width Spacer 0.5 dp tall with a background acts as the divider. The primary text
     * color at 6% alpha gives a faint line that follows the current theme.
     */
    val DividerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(LocalAppColors.current.textPrimary.copy(alpha = 0.06f))
        )
    }

}
