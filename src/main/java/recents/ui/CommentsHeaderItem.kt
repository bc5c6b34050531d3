/*
 * Shows a single-line heading made of the localized comments label, " : " and the number of
 * comments, followed by 8 dp of space.
 */
package recents.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.network.unknow_phn.Comments

@Composable
fun CommentsHeaderItem(
    comments : List<Comments>
) {
    // The count is just the list size, so three comments read "<label> : 3" and an empty list
    // reads "<label> : 0".
    Text(
        text = stringResource(R.string.comments) + " : " + comments.size,
        modifier = Modifier,
        color = MaterialTheme.colorScheme.onTertiary,
        fontSize = 14.sp,
        maxLines = 1)
    Spacer(modifier = Modifier.height(8.dp))
}
