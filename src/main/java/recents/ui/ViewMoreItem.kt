/*
 * Renders a centered, bold text row inside a lazy list item. A tap sets the caller-owned
 * showViewMore state to true through SetTrueAction.
 */
package recents.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.im.block_spam_call_caller_id.R

/**
 * The caller owns showViewMore. This class only hands it to SetTrueAction and never resets it.
 */
internal class ViewMoreItem(
    private val showViewMore: MutableState<Boolean>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val loadMore = stringResource(R.string.view_more)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = loadMore,
                modifier = Modifier.clickable(onClick = remember(showViewMore) { SetTrueAction(showViewMore) }),
                color = MaterialTheme.colorScheme.onTertiary,
                fontWeight = FontWeight.Bold,
                lineHeight = 20.sp,
                textAlign = TextAlign.Start,
                fontSize = 16.sp,
            )
        }
    }
}
