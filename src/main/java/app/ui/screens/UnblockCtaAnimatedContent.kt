/*
 * Shows an unblock button below a spacer. Its click action is a ClearSelectionAction built from
 * the visibility state, the numbers callback and the searchText list.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.im.block_spam_call_caller_id.R

/**
 * Content of an AnimatedVisibility block, shown as a class so its captured state is explicit;
 * call it from the block as content(this).
 */
class UnblockCtaAnimatedContent(
    private val visibleState: MutableState<Boolean>,
    private val onNumbersChanged: (List<String>) -> Unit,
    private val searchText: SnapshotStateList<String>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column {
            // The 20 dp spacer puts space above the button inside the animated area.
            Spacer(modifier = Modifier.height(20.dp))
            val text = stringResource(R.string.unblock_cta)
            // Remembering keeps one ClearSelectionAction across recompositions, so the button gets
            // a stable onClick. A new one is built only when one of the three captured values
            // changes.
            val onClick = remember(visibleState, onNumbersChanged, searchText) {
                ClearSelectionAction(visibleState, onNumbersChanged, searchText)
            }
            SmallLightButton(
                text = text,
                onClick = onClick
            )
        }
    }
}
